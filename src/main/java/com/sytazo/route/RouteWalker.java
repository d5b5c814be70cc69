package com.sytazo.route;

import com.sytazo.data.VillagerRouteData;
import com.sytazo.state.ModState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Walks villagers through their waypoint lists. Each leg is a {@code moveTo}
 * towards a standable block near the next waypoint, re-issued (at most every
 * {@link #REPATH_INTERVAL_TICKS}) when the navigation is not already heading
 * there. After each waypoint the villager wanders briefly before the next leg.
 *
 * <p>While walking a leg that started at the previous waypoint, the villager's
 * block positions are recorded; {@link #walkedLeg} returns that trail once the
 * leg is completed. Waypoints the walk gives up on are reported by
 * {@link #isUnreachable}. This state lives in memory only.
 */
public final class RouteWalker {
	private static final double WALK_SPEED = 0.5D;
	/** Slower pace for the arrival wander. */
	private static final double WANDER_SPEED = 0.4D;
	private static final double ARRIVE_DISTANCE = 1.5D;
	private static final int REPATH_INTERVAL_TICKS = 10;
	/** Abandon a waypoint not approached for this long. */
	private static final int STUCK_TIMEOUT_TICKS = 200;
	private static final double PROGRESS_EPSILON = 0.5D;
	/** Cap on the positions recorded for one leg. */
	private static final int MAX_RECORDED_NODES = 256;
	// Size of the search box for a standable block around the clicked waypoint.
	private static final int STAND_SEARCH_HORIZONTAL = 2;
	private static final int STAND_SEARCH_VERTICAL = 3;

	/**
	 * Weak keys let an entry go once nothing else references the villager, so this map does not
	 * keep removed villagers alive.
	 */
	private static final Map<Villager, WalkState> STATES = new WeakHashMap<>();

	private RouteWalker() {
	}

	private static final class WalkState {
		// The route list instance the state below was built for, compared by
		// identity: every waypoint edit replaces the whole list.
		List<GlobalPos> routeSnapshot = null;

		long lastTickTime = Long.MIN_VALUE;
		BlockPos standPos;
		double bestDistance;
		int stuckTicks;
		int repathCooldown;
		int wanderTicks;
		int legTarget = -1;
		// the current leg started by arriving at the previous waypoint, so its
		// recording covers the whole leg
		boolean legStartedAtWaypoint;
		final List<BlockPos> recording = new ArrayList<>();
		// recorded trail per target index of each completed leg
		final Map<Integer, List<BlockPos>> walkedLegs = new HashMap<>();
		// waypoints the walk gave up on (no standable block near them, or no progress)
		final Set<Integer> unreachable = new HashSet<>();
	}

	public static void tick(Villager villager, VillagerRouteData routeData, List<GlobalPos> waypoints) {
		WalkState st = STATES.computeIfAbsent(villager, v -> new WalkState());
		Level level = villager.level();
		PathNavigation nav = villager.getNavigation();

		// Compared by identity, so any waypoint edit, which installs a new list, drops the kept
		// trails and unreachable marks.
		if (routeData.waypoints() != st.routeSnapshot) {
			st.routeSnapshot = routeData.waypoints();
			st.walkedLegs.clear();
			st.unreachable.clear();
			st.legTarget = -1; // re-resolve the stand position for the current target
			st.legStartedAtWaypoint = false;
		}

		// a gap in ticks (e.g. the villager was not ticked) resets progress
		// tracking and drops the partial trail
		long now = level.getGameTime();
		// The state starts at Long.MIN_VALUE, so the first tick always takes this branch. A second
		// call in the same game tick also counts as a gap.
		if (now != st.lastTickTime + 1L) {
			st.bestDistance = Double.MAX_VALUE;
			st.stuckTicks = 0;
			st.recording.clear();
			st.legStartedAtWaypoint = false;
		}
		st.lastTickTime = now;

		if (st.repathCooldown > 0) {
			st.repathCooldown--;
		}

		if (st.wanderTicks > 0) {
			// Loiter with short random walks before starting the next leg.
			st.wanderTicks--;
			if (!nav.isInProgress() && st.repathCooldown == 0) {
				st.repathCooldown = REPATH_INTERVAL_TICKS;
				// Wander hop of 3 to 6 blocks at the villager's own height, in a random direction.
				int dist = 3 + villager.getRandom().nextInt(4);
				double angle = villager.getRandom().nextDouble() * (Math.PI * 2D);
				BlockPos wanderTarget = villager.blockPosition().offset(
						(int) Math.round(Math.cos(angle) * dist), 0,
						(int) Math.round(Math.sin(angle) * dist));
				nav.moveTo(wanderTarget.getX() + 0.5D, wanderTarget.getY(), wanderTarget.getZ() + 0.5D, WANDER_SPEED);
			}
			return;
		}

		// Requires a non-empty list, since zero would divide by zero. An index left past the end
		// by a removal wraps, e.g. index 5 with 4 waypoints targets 1.
		int target = routeData.currentIndex() % waypoints.size();

		if (target != st.legTarget) {
			// New leg: resolve where to stand and reset progress tracking.
			st.legTarget = target;
			st.standPos = findStandPos(level, waypoints.get(target).pos());
			st.bestDistance = Double.MAX_VALUE;
			st.stuckTicks = 0;
			st.repathCooldown = 0;
			st.recording.clear();
		}

		if (st.standPos == null) {
			// No standable block near the waypoint: record it and move on.
			giveUp(villager, routeData, waypoints, st, target);
			return;
		}

		Vec3 standCenter = Vec3.atBottomCenterOf(st.standPos);
		double distance = villager.position().distanceTo(standCenter);

		// Arrival is measured to the bottom centre of the stand block, not to the clicked block.
		if (distance <= ARRIVE_DISTANCE) {
			// keep the trail only for a leg walked from the previous waypoint
			if (st.legStartedAtWaypoint && st.recording.size() >= 2) {
				st.walkedLegs.put(target, List.copyOf(st.recording));
			}
			st.unreachable.remove(target);
			advance(villager, routeData, waypoints, st, target, true);
			return;
		}

		// Only an improvement of more than 0.5 blocks over the best distance resets the stuck
		// counter. After 200 ticks without one (10 seconds at 20 ticks per second), the waypoint
		// is abandoned.
		if (distance < st.bestDistance - PROGRESS_EPSILON) {
			st.bestDistance = distance;
			st.stuckTicks = 0;
		} else if (++st.stuckTicks >= STUCK_TIMEOUT_TICKS) {
			giveUp(villager, routeData, waypoints, st, target);
			return;
		}

		BlockPos feet = villager.blockPosition();
		// Consecutive duplicates are skipped. Once 256 positions are held, later ones are dropped
		// and the trail stays truncated.
		if (st.recording.size() < MAX_RECORDED_NODES
				&& (st.recording.isEmpty() || !st.recording.getLast().equals(feet))) {
			st.recording.add(feet.immutable());
		}

		// Re-issuing moveTo every tick would restart the path, so it is sent only when navigation
		// is idle or aimed elsewhere.
		boolean headingToLeg = nav.isInProgress() && st.standPos.equals(nav.getTargetPos());
		if (!headingToLeg && st.repathCooldown == 0) {
			st.repathCooldown = REPATH_INTERVAL_TICKS;
			nav.moveTo(standCenter.x, standCenter.y, standCenter.z, WALK_SPEED);
		}
	}

	/**
	 * Trail recorded walking the leg that ends at {@code targetIndex}, or null if
	 * no such trail is kept for this route list.
	 */
	public static List<BlockPos> walkedLeg(Villager villager, List<GlobalPos> waypoints, int targetIndex) {
		WalkState st = STATES.get(villager);
		// The caller must pass the same list instance the walker saw; an equal copy yields null.
		return st != null && st.routeSnapshot == waypoints ? st.walkedLegs.get(targetIndex) : null;
	}

	/** True while the walk has given up on the waypoint for this route list. */
	public static boolean isUnreachable(Villager villager, List<GlobalPos> waypoints, int targetIndex) {
		WalkState st = STATES.get(villager);
		return st != null && st.routeSnapshot == waypoints && st.unreachable.contains(targetIndex);
	}

	/** Records the waypoint as unreachable, drops its trail, stops navigation and moves on. */
	private static void giveUp(Villager villager, VillagerRouteData routeData, List<GlobalPos> waypoints,
			WalkState st, int target) {
		st.unreachable.add(target);
		st.walkedLegs.remove(target);
		villager.getNavigation().stop();
		advance(villager, routeData, waypoints, st, target, false);
	}

	/** Advances the route index and starts the wander before the next leg. */
	private static void advance(Villager villager, VillagerRouteData routeData, List<GlobalPos> waypoints,
			WalkState st, int target, boolean arrived) {
		// Wraps to 0 after the last waypoint, so the route loops.
		ModState.setRouteData(villager, routeData.withCurrentIndex((target + 1) % waypoints.size()));
		// After giving up, the next leg did not start at a waypoint and its trail is not kept.
		st.legStartedAtWaypoint = arrived;
		st.recording.clear();
		// The wander lasts 40 to 79 ticks after an arrival, and 20 ticks after giving up.
		st.wanderTicks = arrived ? 40 + villager.getRandom().nextInt(40) : 20;
	}

	/** Nearest standable position around a clicked waypoint, or null when none is in reach. */
	private static BlockPos findStandPos(Level level, BlockPos clicked) {
		// searched nearest-first around the block above the clicked one
		for (BlockPos pos : BlockPos.withinBoxByManhattanDistance(clicked.above(),
				STAND_SEARCH_HORIZONTAL, STAND_SEARCH_VERTICAL, STAND_SEARCH_HORIZONTAL)) {
			// Candidates are tried nearest-first by Manhattan distance from the block above the
			// click, within 2 blocks sideways and 3 vertically.
			if (isStandable(level, pos)) {
				return pos.immutable();
			}
		}
		return null;
	}

	private static boolean isStandable(Level level, BlockPos pos) {
		BlockPos below = pos.below();
		BlockPos head = pos.above();
		// The loaded check comes first so no block state is read in an unloaded chunk. Standable
		// means a collidable block below and empty space at feet and head.
		return level.isLoaded(pos)
				&& !level.getBlockState(below).getCollisionShape(level, below).isEmpty()
				&& level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
				&& level.getBlockState(head).getCollisionShape(level, head).isEmpty();
	}
}
