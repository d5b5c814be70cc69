/*
 * Payload holding only a villager UUID, sent from client to server under the clear_waypoints id;
 * CODEC routes encoding and decoding through write and read.
 */
package com.sytazo.networking.client;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ClearWaypointsPacket(UUID villagerUUID) implements class_8710 {
    public static final class_8710.class_9154<ClearWaypointsPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "clear_waypoints"));
    public static final class_9139<class_2540, ClearWaypointsPacket> CODEC = class_9139.method_56437(
            (packet, buf) -> ClearWaypointsPacket.write(buf, packet),
            ClearWaypointsPacket::read
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static ClearWaypointsPacket read(class_2540 buf) {
        // The UUID is the whole payload, so read and write must each stay a single UUID.
        return new ClearWaypointsPacket(buf.method_10790());
    }

    public static void write(class_2540 buf, ClearWaypointsPacket packet) {
        buf.method_10797(packet.villagerUUID);
    }

    public static void send(UUID villagerUUID) {
        ClientPlayNetworking.send(new ClearWaypointsPacket(villagerUUID));
    }
}
