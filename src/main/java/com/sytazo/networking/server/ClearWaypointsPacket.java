/*
 * Payload naming one villager whose waypoints are to be erased. On the server, handle wipes the
 * stored route through ModState, then answers the sender with a sync payload describing an empty
 * route, so that player's view matches the cleared state. The encoding is only the UUID.
 */
package com.sytazo.networking.server;

import com.sytazo.data.VillagerRouteData;
import com.sytazo.state.ModState;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ClearWaypointsPacket(UUID villagerUUID) implements class_8710 {
    public static final class_8710.class_9154<ClearWaypointsPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("livingnpc", "clear_waypoints"));

    public static final class_9139<class_2540, ClearWaypointsPacket> CODEC = class_9139.method_56437(ClearWaypointsPacket::write, ClearWaypointsPacket::read);

    public static ClearWaypointsPacket read(class_2540 buf) {
        return new ClearWaypointsPacket(buf.method_10790());
    }

    public static void write(class_2540 buf, ClearWaypointsPacket packet) {
        buf.method_10797(packet.villagerUUID());
    }

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Clearing runs before the reply is built, so the sync reflects the emptied state; only the
     * requesting player receives the update.
     */
    public static void handle(ClearWaypointsPacket packet, class_3222 player) {
        UUID villagerUUID = packet.villagerUUID();

        // Clear server-side state
        ModState.clearWaypoints(villagerUUID);

        // Send the now empty waypoint list back to the requesting player
        SyncWaypointsPacket syncPacket = new SyncWaypointsPacket(villagerUUID, List.of(), VillagerRouteData.EMPTY.showRoute(), VillagerRouteData.EMPTY.schedule());
        // The reply takes showRoute and schedule from VillagerRouteData.EMPTY, so the client gets
        // those defaults rather than the villager's previous settings.
        ServerPlayNetworking.send(player, syncPacket);
    }
}
