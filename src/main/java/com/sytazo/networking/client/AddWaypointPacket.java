/*
 * Carries a villager UUID and one block position from client to server: send builds the payload
 * and passes it to ClientPlayNetworking, and CODEC encodes and decodes it through write and read.
 * receive reads the same two fields from a raw buffer and only logs them.
 */
package com.sytazo.networking.client;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record AddWaypointPacket(UUID villagerUUID, class_2338 blockPos) implements class_8710 {
    public static final class_8710.class_9154<AddWaypointPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "add_waypoint"));
    public static final class_9139<class_2540, AddWaypointPacket> CODEC = class_9139.method_56437(
        (packet, buf) -> AddWaypointPacket.write(buf, packet),
        AddWaypointPacket::read
    );

    /**
     * Fields are read in the order write puts them, UUID then position; changing one side without
     * the other shifts every later byte.
     */
    public static AddWaypointPacket read(class_2540 buf) {
        return new AddWaypointPacket(buf.method_10790(), buf.method_10811());
    }

    public static void write(class_2540 buf, AddWaypointPacket packet) {
        buf.method_10797(packet.villagerUUID);
        buf.method_10807(packet.blockPos);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static void send(UUID villagerUUID, class_2338 blockPos) {
        ClientPlayNetworking.send(new AddWaypointPacket(villagerUUID, blockPos));
    }

    public static void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        UUID villagerUUID = buf.method_10790();
        class_2338 blockPos = buf.method_10811();
        // Both values are taken off buf before the task is handed to client.execute, so the task
        // holds only plain values.
        client.execute(() -> {
            System.out.println("Client received AddWaypointPacket for NPC: " + villagerUUID + " at " + blockPos);
        });
    }
}
