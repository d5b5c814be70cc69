/*
 * Client-side cache of each villager's waypoint positions, show-route flag and schedule, keyed by
 * villager UUID, together with whether waypoint placement is active and for which villager.
 * Getters fall back to defaults for villagers not yet stored, and reset empties everything at
 * once.
 */
package com.sytazo.state;

import com.sytazo.data.RouteSchedule;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class ModStateClient {
	private static boolean creatingWaypoint = false;
	private static UUID currentVillagerUUID = null;
	private static final Map<UUID, List<BlockPos>> waypoints = new HashMap<>();
	private static final Map<UUID, Boolean> showRoute = new HashMap<>();
	private static final Map<UUID, RouteSchedule> schedules = new HashMap<>();

	public static void reset() {
		creatingWaypoint = false;
		currentVillagerUUID = null;
		waypoints.clear();
		showRoute.clear();
		schedules.clear();
	}

	public static boolean isCreatingWaypoint() {
		return creatingWaypoint;
	}

	public static void setCreatingWaypoint(boolean creatingWaypoint) {
		ModStateClient.creatingWaypoint = creatingWaypoint;
	}

	public static boolean isCreatingWaypointFor(UUID villagerUUID) {
		// Needs both the placement flag and a matching current villager, and a null argument gives
		// false.
		return creatingWaypoint && villagerUUID != null && villagerUUID.equals(currentVillagerUUID);
	}

	public static UUID getCurrentVillagerUUID() {
		return currentVillagerUUID;
	}

	public static void setCurrentVillagerUUID(UUID currentVillagerUUID) {
		ModStateClient.currentVillagerUUID = currentVillagerUUID;
	}

	public static List<BlockPos> getWaypoints(UUID villagerUUID) {
		// An unknown villager gets an empty list in place of null.
		return waypoints.getOrDefault(villagerUUID, Collections.emptyList());
	}

	public static void setWaypoints(UUID villagerUUID, List<BlockPos> newWaypoints) {
		// Stores the given list as it is, with no copy.
		waypoints.put(villagerUUID, newWaypoints);
	}

	public static boolean getShowRoute(UUID villagerUUID) {
		return showRoute.getOrDefault(villagerUUID, false);
	}

	public static void setShowRoute(UUID villagerUUID, boolean show) {
		showRoute.put(villagerUUID, show);
	}

	public static RouteSchedule getSchedule(UUID villagerUUID) {
		// Villagers with no stored schedule read as RouteSchedule.ALWAYS.
		return schedules.getOrDefault(villagerUUID, RouteSchedule.ALWAYS);
	}

	public static void setSchedule(UUID villagerUUID, RouteSchedule schedule) {
		schedules.put(villagerUUID, schedule);
	}
}
