/*
 * Holds a villager's saved route: dimension-aware waypoints, the index of the waypoint in
 * progress, the show-route flag and a schedule, with a codec for storing it.
 */
package com.sytazo.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.GlobalPos;

public record VillagerRouteData(List<GlobalPos> waypoints, int currentIndex, boolean showRoute, RouteSchedule schedule) {
    public static final VillagerRouteData EMPTY = new VillagerRouteData(List.of(), 0, false, RouteSchedule.ALWAYS);

    /**
     * Only waypoints is required. A missing current_index, show_route or schedule falls back to 0,
     * false or ALWAYS. Because the schedule field is lenient, a stored schedule that fails to
     * decode also falls back to ALWAYS instead of failing the whole record.
     */
    public static final Codec<VillagerRouteData> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            GlobalPos.CODEC.listOf().fieldOf("waypoints").forGetter(VillagerRouteData::waypoints),
            Codec.INT.optionalFieldOf("current_index", 0).forGetter(VillagerRouteData::currentIndex),
            Codec.BOOL.optionalFieldOf("show_route", false).forGetter(VillagerRouteData::showRoute),
            RouteSchedule.CODEC.lenientOptionalFieldOf("schedule", RouteSchedule.ALWAYS).forGetter(VillagerRouteData::schedule)
        ).apply(instance, VillagerRouteData::new)
    );

    public VillagerRouteData withWaypoints(List<GlobalPos> newWaypoints) {
        // The index is reset to 0 so an index into the old list is not carried over to the new
        // one.
        return new VillagerRouteData(newWaypoints, 0, showRoute, schedule);
    }

    public VillagerRouteData withCurrentIndex(int newIndex) {
        return new VillagerRouteData(waypoints, newIndex, showRoute, schedule);
    }

    public VillagerRouteData withShowRoute(boolean newShowRoute) {
        return new VillagerRouteData(waypoints, currentIndex, newShowRoute, schedule);
    }

    public VillagerRouteData withSchedule(RouteSchedule newSchedule) {
        return new VillagerRouteData(waypoints, currentIndex, showRoute, newSchedule);
    }

}
