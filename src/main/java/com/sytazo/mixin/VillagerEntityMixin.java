/*
 * Hooks the start of every Villager tick on the server to drive route walking. For a villager with
 * no route attachment, it first moves any legacy waypoints into the attachment. It then keeps only
 * the waypoints in the villager's current dimension and checks the route schedule against the
 * villager's current activity. It also skips villagers that are sleeping or trading. Only then
 * does it pass the route to RouteWalker.tick.
 */
package com.sytazo.mixin;

import com.sytazo.attachment.ModAttachments;
import com.sytazo.config.LegacyWaypointImporter;
import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.route.RouteWalker;
import com.sytazo.state.ModState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.schedule.Activity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public class VillagerEntityMixin {
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo info) {
        Villager self = (Villager) (Object) this;
        // Route data and movement are handled on the server only, so client-side copies of the
        // villager do nothing here.
        if (self.level().isClientSide()) {
            return;
        }

        // Migrate legacy waypoints into the entity data attachment
        // for villagers that don't have one yet.
        if (!self.hasAttached(ModAttachments.VILLAGER_ROUTE)) {
            List<BlockPos> legacy = LegacyWaypointImporter.take(self.getUUID());

            // If the importer has nothing for this UUID, no route data is stored by this block.
            if (legacy != null && !legacy.isEmpty()) {
                // Legacy positions carry no dimension, so each one is paired with the dimension
                // the villager is in on this tick.
                List<GlobalPos> migrated = legacy.stream()
                                                 .map(pos -> GlobalPos.of(self.level().dimension(), pos))
                                                 .toList();
                // Migrated routes are tagged ALWAYS.
                ModState.setRouteData(self, new VillagerRouteData(migrated, 0, false, RouteSchedule.ALWAYS));
            }
        }

        VillagerRouteData routeData = ModState.getRouteData(self);

        // Routes are single-dimension: only waypoints in the villager's
        // current dimension are walked.
        List<GlobalPos> waypoints = routeData.waypoints()
                                             .stream()
                                             .filter(wp -> wp.dimension().equals(self.level().dimension()))
                                             .toList();

        // A route needs at least two waypoints here to walk between. For example, a route of three
        // waypoints with two in another dimension leaves one, so the tick stops.
        if (waypoints.size() < 2) {
            return;
        }
	
        // Time-of-day gating: the REST activity counts as night,
        // every other activity as day.
        RouteSchedule schedule = routeData.schedule();
        if (schedule != RouteSchedule.ALWAYS) {
            // The activity is read from the environment attribute at the villager's own position.
            Activity activity = self.level()
                                    .environmentAttributes()
                                    .getValue(EnvironmentAttributes.VILLAGER_ACTIVITY,
                                              self.position());
            boolean night = Activity.REST.equals(activity);
            // DAY_ONLY stops during REST, and NIGHT_ONLY stops during any other activity. For
            // example, a NIGHT_ONLY route in WORK returns here.
            if ((schedule == RouteSchedule.DAY_ONLY && night)
             || (schedule == RouteSchedule.NIGHT_ONLY && !night)) {
                return;
            }
        }

        // Don't walk the route while sleeping or trading.
        if (self.isSleeping() || self.isTrading()) {
            return;
        }

        // The walker gets the filtered list together with the full route data. Positions in
        // waypoints index the filtered list, not routeData.waypoints().
        RouteWalker.tick(self, routeData, waypoints);
    }
}
