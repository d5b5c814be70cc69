/*
 * A payload that carries a villager UUID and the requested RouteSchedule. On the wire the UUID
 * comes first, then the schedule encoded by RouteSchedule.STREAM_CODEC. The record holds no
 * handler logic, only its encoding and payload type.
 */
package com.sytazo.networking;

import com.sytazo.LivingNPC;
import com.sytazo.data.RouteSchedule;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Request to change the schedule of a villager's route.
 */
public record SetRouteSchedulePacket(UUID villagerUUID, RouteSchedule schedule) implements CustomPacketPayload {
    public static final Type<SetRouteSchedulePacket> ID = new Type<>(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "set_route_schedule")
    );

    public static final StreamCodec<FriendlyByteBuf, SetRouteSchedulePacket> CODEC =
            StreamCodec.of((buf, packet) -> write(buf, packet), buf -> read(buf));

    public static SetRouteSchedulePacket read(FriendlyByteBuf buf) {
        // The schedule is decoded after the UUID, matching the order in write.
        return new SetRouteSchedulePacket(buf.readUUID(), RouteSchedule.STREAM_CODEC.decode(buf));
    }

    public static void write(FriendlyByteBuf buf, SetRouteSchedulePacket packet) {
        buf.writeUUID(packet.villagerUUID);
        RouteSchedule.STREAM_CODEC.encode(buf, packet.schedule);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
