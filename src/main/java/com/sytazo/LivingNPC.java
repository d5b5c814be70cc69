/*
 * Sets up the mod's shared side at startup. It registers items, the villager route attachment,
 * entity and block event hooks, menu types and route visualization. It hooks server start to
 * LegacyWaypointImporter.load, and hooks player leave to clear that player's waypoint-creation
 * state. It then registers the network payload types and the server receivers for them. Each
 * receiver that changes a villager first resolves it through ModState.villagerFromOpenMenu, so it
 * acts only for a villager whose menu the sending player has open; clearing and single-waypoint
 * removal are handed to the packet classes' own handle methods.
 */
package com.sytazo;

import com.sytazo.attachment.ModAttachments;
import com.sytazo.config.LegacyWaypointImporter;
import com.sytazo.event.ModBlockEvents;
import com.sytazo.event.ModEntityEvents;
import com.sytazo.event.RouteVisualizationEvents;
import com.sytazo.gui.ModScreenHandlers;
import com.sytazo.item.ModItems;
import com.sytazo.networking.ClearWaypointsPacket;
import com.sytazo.networking.RemoveWaypointPacket;
import com.sytazo.networking.SetRouteSchedulePacket;
import com.sytazo.networking.SetWaypointStatePacket;
import com.sytazo.networking.SyncWaypointsPacket;
import com.sytazo.networking.ToggleRouteVisibilityPacket;
import com.sytazo.state.ModState;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LivingNPC implements ModInitializer {
    /**
     * Used as the logger name here and as the namespace of the villager route attachment's
     * identifier.
     */
    public static final String MOD_ID = "livingnpc";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModItems.registerModItems();

        ModAttachments.register();

        ModEntityEvents.registerEntityEvents();

        ModBlockEvents.register();

        ModScreenHandlers.registerScreenHandlers();

        RouteVisualizationEvents.register();

        // Runs once the server has started, with the server passed to load as the method
        // reference's argument.
        ServerLifecycleEvents.SERVER_STARTED.register(LegacyWaypointImporter::load);

        // Creation state in ModState is keyed by the player's UUID, so it is dropped when the
        // player leaves instead of staying behind for a later session.
        ServerPlayerEvents.LEAVE.register(player -> ModState.stopCreatingWaypoint(player.getUUID()));

        registerNetworking();

        LOGGER.info("Hello Fabric world!");
    }

    private void registerNetworking() {
        // Payload types are registered before any receiver below, since Fabric expects a payload
        // type to be known when a receiver for it is registered.
        PayloadTypeRegistry.serverboundPlay().register(SetWaypointStatePacket.ID, SetWaypointStatePacket.CODEC);

        // The only clientbound type here; the server sends it, so it gets no server receiver.
        PayloadTypeRegistry.clientboundPlay().register(SyncWaypointsPacket.ID, SyncWaypointsPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ClearWaypointsPacket.ID, ClearWaypointsPacket.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(ToggleRouteVisibilityPacket.ID, ToggleRouteVisibilityPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RemoveWaypointPacket.ID, RemoveWaypointPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SetRouteSchedulePacket.ID, SetRouteSchedulePacket.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(SetWaypointStatePacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player == null) return;
            // Starting requires the villager's menu to be open, while stopping needs no check
            // because it only clears the sender's own entry.
            if (payload.creating()) {
                // Only honor this for the villager whose NPC screen the player actually has
                // open, so a client can't start editing an arbitrary villager's route without
                // first being in that villager's menu.
                if (ModState.villagerFromOpenMenu(player, payload.villagerUUID()) == null) return;
                ModState.beginCreatingWaypoint(player.getUUID(), payload.villagerUUID());
                player.sendSystemMessage(Component.translatable("message.livingnpc.creating_started"));
            } else {
                ModState.stopCreatingWaypoint(player.getUUID());
                player.sendSystemMessage(Component.translatable("message.livingnpc.creating_stopped"));
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(ClearWaypointsPacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player != null) ClearWaypointsPacket.handle(payload, player);
        });

        ServerPlayNetworking.registerGlobalReceiver(ToggleRouteVisibilityPacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player == null) return;
            Villager villager = ModState.villagerFromOpenMenu(player, payload.villagerUUID());
            // If the villager cannot be resolved from the player's open menu, the request is
            // dropped with no reply.
            if (villager != null) ModState.setShowRoute(villager, payload.show());
        });

        ServerPlayNetworking.registerGlobalReceiver(RemoveWaypointPacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player != null) RemoveWaypointPacket.handle(payload, player);
        });

        ServerPlayNetworking.registerGlobalReceiver(SetRouteSchedulePacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player == null) return;
            Villager villager = ModState.villagerFromOpenMenu(player, payload.villagerUUID());
            if (villager != null) ModState.setSchedule(villager, payload.schedule());
        });
    }
}
