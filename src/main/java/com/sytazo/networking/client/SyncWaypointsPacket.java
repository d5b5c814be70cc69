/*
 * Payload bundling a villager UUID with its waypoint list, a show-route flag and a RouteSchedule.
 * read and write fix the byte layout and CODEC wraps them, while receive decodes through read, so
 * the raw-buffer path and the codec share one format. send builds the payload on the client for
 * ClientPlayNetworking, and receive only logs the UUID and waypoints.
 */
package com.sytazo.networking.client;

import com.sytazo.data.RouteSchedule;

import java.util.List;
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

public record SyncWaypointsPacket(UUID villagerUUID, List<class_2338> waypoints, boolean showRoute, RouteSchedule schedule) implements class_8710 {
    public static final class_8710.class_9154<SyncWaypointsPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "sync_waypoints"));

    public static final class_9139<class_2540, SyncWaypointsPacket> CODEC = class_9139.method_56437(
            (packet, buf) -> SyncWaypointsPacket.write(buf, packet),
            SyncWaypointsPacket::read
    );

    // Reads the villager UUID followed by its list of waypoints, whether the route is shown and its schedule
    public static SyncWaypointsPacket read(class_2540 buf) {
        UUID villagerUUID = buf.method_10790();
        // The list is read with method_34066, each element through method_10811, mirroring the
        // method_34062 and method_10807 pair in write.
        List<class_2338> waypoints = buf.method_34066(b -> b.method_10811());
        boolean showRoute = buf.readBoolean();
        // The schedule is read last with its class passed in, matching method_10817 as the last
        // write; any field added later must go after it on both sides.
        RouteSchedule schedule = buf.method_10818(RouteSchedule.class);
        return new SyncWaypointsPacket(villagerUUID, waypoints, showRoute, schedule);
    }

    // Writes the villager UUID followed by its list of waypoints, whether the route is shown and its schedule
    public static void write(class_2540 buf, SyncWaypointsPacket packet) {
        buf.method_10797(packet.villagerUUID);
        buf.method_34062(packet.waypoints, (b, pos) -> b.method_10807(pos));
        buf.writeBoolean(packet.showRoute);
        buf.method_10817(packet.schedule);
    }

    public static void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender) {
        // Reusing read keeps this path in step with CODEC, and decoding before the deferred task
        // means only the built record is captured.
        SyncWaypointsPacket packet = SyncWaypointsPacket.read(buf);
        client.execute(() -> {
            System.out.println("Client received SyncWaypointsPacket - NPC: " + packet.villagerUUID + ", Waypoints: " + packet.waypoints);
        });
    }

    public static void send(UUID villagerUUID, List<class_2338> waypoints, boolean showRoute, RouteSchedule schedule) {
        ClientPlayNetworking.send(new SyncWaypointsPacket(villagerUUID, waypoints, showRoute, schedule));
    }


    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
