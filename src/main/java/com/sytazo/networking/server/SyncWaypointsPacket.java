/*
 * Payload that carries a villager's full route state: its ordered waypoint list, whether the route
 * is shown, and its schedule. Server code builds it through send or directly, as
 * ClearWaypointsPacket does after clearing, and pushes it to one player. handle only sends a text
 * message naming the villager UUID back to that player. Write and read process the four fields in
 * one fixed order, which both sides must keep in step.
 */
package com.sytazo.networking.server;

import com.sytazo.data.RouteSchedule;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SyncWaypointsPacket(UUID villagerUUID, List<class_2338> waypoints, boolean showRoute, RouteSchedule schedule) implements class_8710 {
    public static final class_8710.class_9154<SyncWaypointsPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "sync_waypoints"));

    public static final class_9139<class_2540, SyncWaypointsPacket> CODEC = class_9139.method_56437(SyncWaypointsPacket::write, SyncWaypointsPacket::read);

    public static SyncWaypointsPacket read(class_2540 buf) {
        UUID villagerUUID = buf.method_10790();
        // The waypoint list is decoded element by element with the same position reader that
        // AddWaypointPacket uses, keeping the order it was written in.
        List<class_2338> waypoints = buf.method_34066(class_2540::method_10811);
        boolean showRoute = buf.readBoolean();
        RouteSchedule schedule = buf.method_10818(RouteSchedule.class);
        return new SyncWaypointsPacket(villagerUUID, waypoints, showRoute, schedule);
    }

    public static void write(class_2540 buf, SyncWaypointsPacket packet) {
        buf.method_10797(packet.villagerUUID());
        buf.method_34062(packet.waypoints(), (buff, pos) -> buff.method_10807(pos));
        buf.writeBoolean(packet.showRoute());
        // The schedule is encoded last, matching the last read in read.
        buf.method_10817(packet.schedule());
    }


    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Wraps the arguments in a payload and sends it straight to the given player.
     */
    public static void send(class_3222 player, UUID villagerUUID, List<class_2338> waypoints, boolean showRoute, RouteSchedule schedule) {
        SyncWaypointsPacket packet = new SyncWaypointsPacket(villagerUUID, waypoints, showRoute, schedule);
        ServerPlayNetworking.send(player, packet);
    }

    public static void handle(SyncWaypointsPacket packet, class_3222 player) {
        UUID villagerUUID = packet.villagerUUID();
        List<class_2338> waypoints = packet.waypoints();

        player.method_7353(class_2561.method_43470("Server: Waypoints synced for " + villagerUUID), false);
    }
}
