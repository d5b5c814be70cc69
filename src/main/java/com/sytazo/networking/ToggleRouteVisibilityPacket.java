/*
 * A payload pairing a villager UUID with a show flag for the route's visibility. It is encoded as
 * the UUID followed by one boolean. The record holds no handler logic, only its encoding and
 * payload type.
 */
package com.sytazo.networking;

import com.sytazo.LivingNPC;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleRouteVisibilityPacket(UUID villagerUUID, boolean show) implements CustomPacketPayload {
    public static final Type<ToggleRouteVisibilityPacket> ID = new Type<>(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "toggle_route_visibility")
    );

    public static final StreamCodec<FriendlyByteBuf, ToggleRouteVisibilityPacket> CODEC =
            StreamCodec.of((buf, packet) -> write(buf, packet), buf -> read(buf));

    public static ToggleRouteVisibilityPacket read(FriendlyByteBuf buf) {
        // The fields are read in the order write puts them: UUID, then boolean.
        return new ToggleRouteVisibilityPacket(
                buf.readUUID(),
                buf.readBoolean()
        );
    }

    public static void write(FriendlyByteBuf buf, ToggleRouteVisibilityPacket packet) {
        buf.writeUUID(packet.villagerUUID);
        buf.writeBoolean(packet.show);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

}
