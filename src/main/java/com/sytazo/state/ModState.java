/*
 * Server-side access to each villager's route, kept as an entity attachment, plus an in-memory
 * record of which villager each player is placing waypoints for. Every change reads the current
 * VillagerRouteData and stores a whole replacement record through setRouteData. Waypoint edits
 * hand a newly built list to withWaypoints, and RouteWalker compares the stored list by identity
 * to reset its walk state.
 */
package com.sytazo.state;

import com.sytazo.attachment.ModAttachments;
import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.gui.NPCScreenHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;

public class ModState {
	/**
	 * Player UUID to villager UUID, so each player places waypoints for at most one villager at a
	 * time; beginning again for another villager replaces the entry.
	 */
	private static final Map<UUID, UUID> creatingWaypointFor = new HashMap<>();

	public static final int MAX_WAYPOINTS = 64;

	public static void beginCreatingWaypoint(UUID playerUUID, UUID villagerUUID) {
		creatingWaypointFor.put(playerUUID, villagerUUID);
	}

	public static void stopCreatingWaypoint(UUID playerUUID) {
		creatingWaypointFor.remove(playerUUID);
	}

	public static UUID getCreatingVillager(UUID playerUUID) {
		return creatingWaypointFor.get(playerUUID);
	}

	/**
	 * Resolves the villager for a request from {@code player}, only if they
	 * currently have that villager's menu open; otherwise null.
	 */
	public static Villager villagerFromOpenMenu(ServerPlayer player, UUID villagerUUID) {
		// The request is honoured only while the player's open menu is an NPCScreenHandler for
		// this same villager; a different or closed menu yields null.
		if (player.containerMenu instanceof NPCScreenHandler menu && menu.getVillagerUUID().equals(villagerUUID)) {
			return findVillager(player.level(), villagerUUID);
		}
		return null;
	}

	public static Villager findVillager(ServerLevel level, UUID villagerUUID) {
		Entity entity = level.getEntity(villagerUUID);
		// An unknown UUID or an entity that is not a villager both give null.
		return entity instanceof Villager villager ? villager : null;
	}

	public static VillagerRouteData getRouteData(Villager villager) {
		// A villager with no attachment reads as VillagerRouteData.EMPTY.
		return villager.getAttachedOrElse(ModAttachments.VILLAGER_ROUTE, VillagerRouteData.EMPTY);
	}

	public static void setRouteData(Villager villager, VillagerRouteData data) {
		villager.setAttached(ModAttachments.VILLAGER_ROUTE, data);
	}

	public static List<BlockPos> getWaypoints(Villager villager) {
		// Keeps only the block positions and drops each waypoint's dimension.
		return getRouteData(villager).waypoints().stream().map(GlobalPos::pos).toList();
	}

	/** Returns false if the waypoint cap was already reached. */
	public static boolean addWaypoint(Villager villager, GlobalPos waypoint) {
		VillagerRouteData current = getRouteData(villager);
		// With MAX_WAYPOINTS at 64, a route that already has 64 entries is left unchanged.
		if (current.waypoints().size() >= MAX_WAYPOINTS) {
			return false;
		}

		List<GlobalPos> updated = new ArrayList<>(current.waypoints());
		updated.add(waypoint);
		setRouteData(villager, current.withWaypoints(updated));
		return true;
	}

	public static boolean removeWaypoint(Villager villager, int index, BlockPos expectedPos) {
		VillagerRouteData current = getRouteData(villager);
		List<GlobalPos> waypoints = current.waypoints();
		// Both the index and the position must match, so an index that no longer points at
		// expectedPos removes nothing and returns false.
		if (index < 0 || index >= waypoints.size() || !waypoints.get(index).pos().equals(expectedPos)) {
			return false;
		}

		List<GlobalPos> updated = new ArrayList<>(waypoints);
		// The int overload removes by position, not by value.
		updated.remove(index);
		setRouteData(villager, current.withWaypoints(updated));
		return true;
	}

	public static void clearWaypoints(Villager villager) {
		// Replaces the whole record with EMPTY, so the show-route flag, the schedule and the
		// current index are reset along with the waypoints.
		setRouteData(villager, VillagerRouteData.EMPTY);
	}

	public static void setShowRoute(Villager villager, boolean show) {
		setRouteData(villager, getRouteData(villager).withShowRoute(show));
	}

	public static void setSchedule(Villager villager, RouteSchedule schedule) {
		setRouteData(villager, getRouteData(villager).withSchedule(schedule));
	}
}
