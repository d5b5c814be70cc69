/*
 * Payload that carries a villager UUID and a creating flag, identified as
 * livingnpc:set_waypoint_state. The paired codec methods encode both fields in a fixed order.
 */
package com.sytazo.networking.server;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SetWaypointStatePacket(UUID villagerUUID, boolean creating) implements class_8710 {
    public static final class_8710.class_9154<SetWaypointStatePacket> ID = new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "set_waypoint_state"));

    public static final class_9139<class_2540, SetWaypointStatePacket> CODEC = class_9139.method_56437(SetWaypointStatePacket::write, SetWaypointStatePacket::read);

    public static SetWaypointStatePacket read(class_2540 buf) {
        return new SetWaypointStatePacket(buf.method_10790(), buf.readBoolean());
    }

    /**
     * The flag follows the UUID, and read must consume them in the same order or the boolean is
     * taken from the wrong bytes.
     */
    public static void write(class_2540 buf, SetWaypointStatePacket packet) {
        buf.method_10797(packet.villagerUUID());
        buf.writeBoolean(packet.creating());
    }


    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
