/*
 * A client request to delete one waypoint from a villager's route. It is identified by both its
 * list index and its block position. On the wire it is a UUID, a VarInt index and a BlockPos,
 * written and read in that order. handle finds the villager through the player's open menu and
 * asks ModState to remove the waypoint. A success message and a resync of the whole waypoint list
 * are sent only when the removal reports success.
 */
package com.sytazo.networking;

import com.sytazo.LivingNPC;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.state.ModState;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;

public record RemoveWaypointPacket(UUID villagerUUID, int index, BlockPos pos) implements CustomPacketPayload {
    public static final Type<RemoveWaypointPacket> ID = new Type<>(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "remove_waypoint")
    );

    public static final StreamCodec<FriendlyByteBuf, RemoveWaypointPacket> CODEC =
            StreamCodec.of((buf, packet) -> write(buf, packet), buf -> read(buf));

    public static RemoveWaypointPacket read(FriendlyByteBuf buf) {
        // The read order must match write exactly: UUID, then VarInt, then BlockPos. Otherwise the
        // fields would be decoded from the wrong bytes.
        return new RemoveWaypointPacket(
                buf.readUUID(),
                buf.readVarInt(),
                buf.readBlockPos()
        );
    }

    public static void write(FriendlyByteBuf buf, RemoveWaypointPacket packet) {
        buf.writeUUID(packet.villagerUUID);
        buf.writeVarInt(packet.index);
        buf.writeBlockPos(packet.pos);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
    // Server-side Handler
    public static void handle(RemoveWaypointPacket packet, ServerPlayer player) {
        UUID villagerUUID = packet.villagerUUID;

        Villager villager = ModState.villagerFromOpenMenu(player, villagerUUID);
        // The request is ignored when the villager can't be resolved from the open menu.
        if (villager == null) return;

        // When removeWaypoint returns false, the player gets no message and no resync.
        if (ModState.removeWaypoint(villager, packet.index, packet.pos)) {
            player.sendSystemMessage(Component.translatable("message.livingnpc.waypoint_removed"));
            VillagerRouteData data = ModState.getRouteData(villager);
            // The resync sends ModState.getWaypoints, so the client receives the full list after
            // the removal, not just the change.
            SyncWaypointsPacket.send(player, villagerUUID, ModState.getWaypoints(villager), data.showRoute(), data.schedule());
        }
    }
}
