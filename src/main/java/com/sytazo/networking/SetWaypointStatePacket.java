/*
 * A payload pairing a villager UUID with a creating flag. It is encoded as the UUID followed by
 * one boolean. The record holds no handler logic, only its encoding and payload type.
 */
package com.sytazo.networking;

import com.sytazo.LivingNPC;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SetWaypointStatePacket(UUID villagerUUID, boolean creating) implements CustomPacketPayload {
    public static final Type<SetWaypointStatePacket> ID = new Type<>(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "set_waypoint_state")
    );

    public static final StreamCodec<FriendlyByteBuf, SetWaypointStatePacket> CODEC =
            StreamCodec.of((buf, packet) -> write(buf, packet), buf -> read(buf));

    public static SetWaypointStatePacket read(FriendlyByteBuf buf) {
        // The fields are read in the order write puts them: UUID, then boolean.
        return new SetWaypointStatePacket(
                buf.readUUID(),
                buf.readBoolean()
        );
    }

    public static void write(FriendlyByteBuf buf, SetWaypointStatePacket packet) {
        buf.writeUUID(packet.villagerUUID);
        buf.writeBoolean(packet.creating);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
