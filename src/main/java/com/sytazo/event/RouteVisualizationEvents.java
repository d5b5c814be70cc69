/*
 * Shows villager routes as particles to players holding the route stick. Every fifth server tick,
 * it finds the villagers near each such player whose route data has show-route on. For each, it
 * marks every waypoint in the player's dimension and draws each leg between consecutive waypoints,
 * closing the loop from the last back to the first. A leg with a walked path from RouteWalker
 * follows that path; otherwise a straight, terrain-following line is drawn, as smoke when the
 * target is unreachable. Particles go only to the holding player.
 */
package com.sytazo.event;

import com.sytazo.data.VillagerRouteData;
import com.sytazo.item.RouteStickItem;
import com.sytazo.route.RouteWalker;
import com.sytazo.state.ModState;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class RouteVisualizationEvents {
    /**
     * Half-width of the search box, so villagers up to 24 blocks away along each axis are
     * included.
     */
    private static final double SEARCH_RADIUS = 24.0;
    private static final double PARTICLE_SPACING = 1.0;
    /**
     * Cap on particles per leg, applied to both walked paths and straight lines.
     */
    private static final int MAX_LINE_STEPS = 48;
    private static final int TICK_INTERVAL = 5;
    private static final double GROUND_OFFSET = 0.3;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // At the default 20 ticks per second, this runs four times a second.
            if (server.getTickCount() % TICK_INTERVAL != 0) return;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (!isHoldingRouteStick(player)) continue;
                ServerLevel level = player.level();
                AABB searchBox = player.getBoundingBox().inflate(SEARCH_RADIUS);
                for (Villager villager : level.getEntitiesOfClass(Villager.class, searchBox)) {
                    showRoute(player, level, villager);
                }
            }
        });
    }

    private static boolean isHoldingRouteStick(ServerPlayer player) {
        return player.getMainHandItem().getItem() instanceof RouteStickItem
            || player.getOffhandItem().getItem() instanceof RouteStickItem;
    }

    private static void showRoute(ServerPlayer player, ServerLevel level, Villager villager) {
        VillagerRouteData routeData = ModState.getRouteData(villager);
        if (!routeData.showRoute()) return;
        
        List<GlobalPos> allWaypoints = routeData.waypoints();
        // Waypoints in other dimensions are dropped, since their positions mean nothing in this
        // level.
        List<BlockPos> waypoints = allWaypoints.stream()
            .filter(wp -> wp.dimension().equals(level.dimension()))
            .map(GlobalPos::pos)
            .toList();
        if (waypoints.isEmpty()) return;

        for (int i = 0; i < waypoints.size(); i++) {
            boolean unreachable = RouteWalker.isUnreachable(villager, allWaypoints, i);
            markWaypoint(player, level, waypoints.get(i), unreachable);
        }

        if (waypoints.size() >= 2) {
            for (int i = 0; i < waypoints.size(); i++) {
                // Wraps the last index back to 0: with three waypoints, the legs are 0 to 1, 1 to
                // 2 and 2 to 0.
                int target = (i + 1) % waypoints.size();
                List<BlockPos> walked = RouteWalker.walkedLeg(villager, allWaypoints, target);
                if (walked != null) {
                    drawWalkedPath(player, level, walked);
                } else {
                    boolean unreachable = RouteWalker.isUnreachable(villager, allWaypoints, target);
                    drawLine(player, level, waypoints.get(i), waypoints.get(target),
                        unreachable ? ParticleTypes.SMOKE : ParticleTypes.END_ROD);
                }
            }
        }
    }

    private static void markWaypoint(ServerPlayer player, ServerLevel level, BlockPos pos, boolean unreachable) {
        // ANGRY_VILLAGER marks an unreachable waypoint and HAPPY_VILLAGER a reachable one, as a
        // single particle centred 1.5 above the block's base.
        level.sendParticles(player, unreachable ? ParticleTypes.ANGRY_VILLAGER : ParticleTypes.HAPPY_VILLAGER,
            true, false, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
            1, 0.0, 0.0, 0.0, 0.0);
    }

    private static void drawWalkedPath(ServerPlayer player, ServerLevel level, List<BlockPos> path) {
        // Ceiling of size over 48, which keeps a path to at most 48 particles: 100 nodes give
        // stride 3, with particles at 0, 3, ... 99, 34 in all.
        int stride = Math.max(1, (path.size() + MAX_LINE_STEPS - 1) / MAX_LINE_STEPS);
        for (int i = 0; i < path.size(); i += stride) {
            BlockPos node = path.get(i);
            level.sendParticles(player, ParticleTypes.END_ROD, true, false,
                node.getX() + 0.5, node.getY() + GROUND_OFFSET, node.getZ() + 0.5,
                1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private static void drawLine(ServerPlayer player, ServerLevel level, BlockPos from, BlockPos to, SimpleParticleType particle) {
        double startX = from.getX() + 0.5, startZ = from.getZ() + 0.5;
        double endX = to.getX() + 0.5, endZ = to.getZ() + 0.5;
        // Horizontal distance in whole blocks, capped at 48: a 10-block leg gives 10 steps, while
        // a 96-block leg gives 48 steps two blocks apart.
        int steps = Math.min((int) (Math.hypot(endX - startX, endZ - startZ) / PARTICLE_SPACING), MAX_LINE_STEPS);
        // Starting at 1 and stopping before steps leaves the already-marked endpoints without line
        // particles, so legs under two blocks draw nothing.
        for (int step = 1; step < steps; step++) {
            double t = (double) step / steps;
            double x = startX + (endX - startX) * t;
            double z = startZ + (endZ - startZ) * t;
            // The heightmap top, ignoring leaves, puts each particle just above the surface of its
            // column.
            int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            level.sendParticles(player, particle, true, false, x, groundY + GROUND_OFFSET, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

}
