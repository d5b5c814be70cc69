/*
 * Sends a villager's UUID, waypoints, show-route flag and schedule over the network, writing the
 * four fields and reading them back in the same fixed order.
 */
package com.sytazo.data;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record VillagerData(
    UUID uuid,
    List<BlockPos> waypoints,
    boolean showRoute,
    RouteSchedule schedule
) {
    /**
     * Length-prefixed list of block positions; it needs only a plain ByteBuf, so it also accepts
     * the registry-aware buffer used below.
     */
    public static final StreamCodec<ByteBuf, List<BlockPos>> WAYPOINTS_CODEC =
        BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list());

    public static final StreamCodec<RegistryFriendlyByteBuf, VillagerData> PACKET_CODEC = StreamCodec.of(
        (buf, vd) -> {
            // The reads below mirror these writes, so reordering one side alone shifts every later
            // field.
            buf.writeUUID(vd.uuid());
            WAYPOINTS_CODEC.encode(buf, vd.waypoints());
            buf.writeBoolean(vd.showRoute());
            RouteSchedule.STREAM_CODEC.encode(buf, vd.schedule());
        },
        (buf) -> new VillagerData(
            buf.readUUID(),
            WAYPOINTS_CODEC.decode(buf),
            buf.readBoolean(),
            RouteSchedule.STREAM_CODEC.decode(buf)
        )
    );
}
