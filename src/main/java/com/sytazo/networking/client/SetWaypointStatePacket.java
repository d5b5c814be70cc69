/*
 * Payload pairing a villager UUID with a creating flag. send builds it on the client and passes it
 * to ClientPlayNetworking, and CODEC encodes it through write and decodes it through read. receive
 * decodes the same two fields from a raw buffer and copies them into ModStateClient.
 */
package com.sytazo.networking.client;

import com.sytazo.state.ModStateClient;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SetWaypointStatePacket(UUID villagerUUID, boolean creating) implements class_8710 {
    public static final class_8710.class_9154<SetWaypointStatePacket> ID = new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "set_waypoint_state"));

    public static final class_9139<class_2540, SetWaypointStatePacket> CODEC = class_9139.method_56437(
            (packet, buf) -> SetWaypointStatePacket.write(buf, packet),
            SetWaypointStatePacket::read
    );

    public static SetWaypointStatePacket read(class_2540 buf) {
        // The UUID comes before the boolean in both read and write; reversing one side would
        // misread both values.
        return new SetWaypointStatePacket(buf.method_10790(), buf.readBoolean());
    }

    public static void write(class_2540 buf, SetWaypointStatePacket packet) {
        buf.method_10797(packet.villagerUUID);
        buf.writeBoolean(packet.creating);
    }

    public static void send(UUID villagerUUID, boolean creating) {
        ClientPlayNetworking.send(new SetWaypointStatePacket(villagerUUID, creating));
    }

    public static void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        UUID villagerUUID = buf.method_10790();
        boolean creating = buf.readBoolean();
        // Both ModStateClient fields are set inside the one task handed to client.execute, after
        // both values have already been read from buf.
        client.execute(() -> {
            // Update the client-side waypoint state
            ModStateClient.setCreatingWaypoint(creating);
            ModStateClient.setCurrentVillagerUUID(villagerUUID);


            System.out.println("Client received SetWaypointStatePacket - Creating: " + creating + ", NPC: " + villagerUUID);
        });
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
