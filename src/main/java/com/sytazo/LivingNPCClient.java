/*
 * Wires the client side. It attaches NPCScreen to the NPC menu type and stores the route data the
 * server syncs for each villager in ModStateClient, clearing that store on disconnect. It also
 * claims main-hand block clicks made with the route stick while waypoint creation is active.
 */
package com.sytazo;

import com.sytazo.gui.ModScreenHandlers;
import com.sytazo.gui.NPCScreen;
import com.sytazo.item.RouteStickItem;
import com.sytazo.networking.SyncWaypointsPacket;
import com.sytazo.state.ModStateClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

public class LivingNPCClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
        MenuScreens.register(ModScreenHandlers.NPC_SCREEN_HANDLER, NPCScreen::new);

        ClientPlayNetworking.registerGlobalReceiver(SyncWaypointsPacket.ID, (payload, context) -> {
            // One sync carries a villager's waypoints, route visibility and schedule, all stored
            // under the same villager UUID.
            ModStateClient.setWaypoints(payload.villagerUUID(), payload.waypoints());
            ModStateClient.setShowRoute(payload.villagerUUID(), payload.showRoute());
            ModStateClient.setSchedule(payload.villagerUUID(), payload.schedule());
        });

        // dont carry world specific data between joins
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ModStateClient.reset());

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.isClientSide() &&
                    hand == InteractionHand.MAIN_HAND &&
                    player.getMainHandItem().getItem() instanceof RouteStickItem &&
                    ModStateClient.isCreatingWaypoint()) {

                // Returning a non-PASS result ends Fabric's handling of the click, so the clicked
                // block's own use action does not run here.
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        });
	}
}
