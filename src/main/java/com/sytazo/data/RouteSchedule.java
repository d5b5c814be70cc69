package com.sytazo.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * When a villager walks its route: at any time, by day only or by night only.
 */
public enum RouteSchedule {
    ALWAYS,
    DAY_ONLY,
    NIGHT_ONLY;

    /** Stored by name; an unknown name does not decode. */
    public static final Codec<RouteSchedule> CODEC = Codec.STRING.comapFlatMap(name -> {
        try {
            return DataResult.success(RouteSchedule.valueOf(name));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Unknown route schedule: " + name);
        }
    }, RouteSchedule::name);

    public static final StreamCodec<FriendlyByteBuf, RouteSchedule> STREAM_CODEC = StreamCodec.of(
            (buf, schedule) -> buf.writeVarInt(schedule.ordinal()),
            buf -> values()[buf.readVarInt()]
    );

    /** The schedule after this one: ALWAYS, DAY_ONLY, NIGHT_ONLY, then ALWAYS again. */
    public RouteSchedule next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
