/*
 * A server-to-client snapshot of one villager's route: its UUID, the waypoint list, the showRoute
 * flag and the schedule. The waypoints go through VillagerData.WAYPOINTS_CODEC and the schedule
 * through RouteSchedule.STREAM_CODEC. read and write handle the four fields in the same order.
 * send builds the packet and sends it to one player through ServerPlayNetworking, which the clear
 * and remove handlers use for their replies.
 */
package com.sytazo.networking;

import com.sytazo.LivingNPC;
import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerData;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * The waypoints are plain BlockPos values with no dimension attached.
 */
public record SyncWaypointsPacket(UUID villagerUUID, List<BlockPos> waypoints, boolean showRoute, RouteSchedule schedule) implements CustomPacketPayload {
    public static final Type<SyncWaypointsPacket> ID = new Type<>(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "sync_waypoints")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncWaypointsPacket> CODEC =
            StreamCodec.of((buf, packet) -> write(buf, packet), buf -> read(buf));

    public static SyncWaypointsPacket read(FriendlyByteBuf buf) {
        UUID villagerUUID = buf.readUUID();
        // The decode order must mirror write: UUID, waypoints, showRoute, then schedule.
        List<BlockPos> waypoints = VillagerData.WAYPOINTS_CODEC.decode(buf);
        boolean showRoute = buf.readBoolean();
        RouteSchedule schedule = RouteSchedule.STREAM_CODEC.decode(buf);

        return new SyncWaypointsPacket(villagerUUID, waypoints, showRoute, schedule);
    }

    public static void write(FriendlyByteBuf buf, SyncWaypointsPacket packet) {
        buf.writeUUID(packet.villagerUUID);
        VillagerData.WAYPOINTS_CODEC.encode(buf, packet.waypoints);
        buf.writeBoolean(packet.showRoute);
        RouteSchedule.STREAM_CODEC.encode(buf, packet.schedule);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    /**
     * The packet goes only to the given player, not to everyone near the villager.
     */
    public static void send(ServerPlayer player, UUID villagerUUID, List<BlockPos> waypoints, boolean showRoute, RouteSchedule schedule) {
        ServerPlayNetworking.send(player, new SyncWaypointsPacket(villagerUUID, waypoints, showRoute, schedule));
    }
}
