/*
 * A client request that carries only a villager UUID and asks the server to clear that villager's
 * route. handle finds the villager through the player's open menu and clears its waypoints. It
 * then replies to the same player with a SyncWaypointsPacket holding an empty list and the
 * villager's current showRoute flag and schedule.
 */
package com.sytazo.networking;

import com.sytazo.LivingNPC;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.state.ModState;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;

public record ClearWaypointsPacket(UUID villagerUUID) implements CustomPacketPayload {
    public static final Type<ClearWaypointsPacket> ID = new Type<>(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "clear_waypoints")
    );

    /**
     * The codec is just write and read, so the bytes hold only the UUID.
     */
    public static final StreamCodec<FriendlyByteBuf, ClearWaypointsPacket> CODEC =
            StreamCodec.of((buf, packet) -> write(buf, packet), buf -> read(buf));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static ClearWaypointsPacket read(FriendlyByteBuf buf) {
        return new ClearWaypointsPacket(buf.readUUID());
    }

    public static void write(FriendlyByteBuf buf, ClearWaypointsPacket packet) {
        buf.writeUUID(packet.villagerUUID);
    }

    // Server-side Handler
    public static void handle(ClearWaypointsPacket packet, ServerPlayer player) {
        // A null result means the villager could not be resolved from the player's open menu. The
        // request is then dropped with no reply.
        Villager villager = ModState.villagerFromOpenMenu(player, packet.villagerUUID);
        if (villager == null) {
            return;
        }

        ModState.clearWaypoints(villager);

        VillagerRouteData data = ModState.getRouteData(villager);
        // The empty list is sent directly instead of reading the waypoints back after the clear.
        SyncWaypointsPacket.send(player, packet.villagerUUID, List.of(), data.showRoute(), data.schedule());
    }
}
