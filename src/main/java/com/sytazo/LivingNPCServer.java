/*
 * Runs when a dedicated server starts. It registers the waypoint payload ids with their codecs,
 * then installs receivers for three client-sent payloads: one toggles a player's waypoint-creation
 * mode for a villager, one adds a block position to that villager's waypoints, and one clears
 * waypoints. The first two share state through ModState, so a client must turn creation on for a
 * villager before its added waypoints are accepted.
 */
package com.sytazo;

import com.sytazo.networking.server.AddWaypointPacket;
import com.sytazo.networking.server.ClearWaypointsPacket;
import com.sytazo.networking.server.SetWaypointStatePacket;
import com.sytazo.networking.server.SyncWaypointsPacket;
import com.sytazo.state.ModState;

import java.util.UUID;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LivingNPCServer implements DedicatedServerModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("LivingNPCServer");

    @Override
    public void onInitializeServer() {
        LOGGER.info("==================== LivingNPCServer is initializing. ==========================");

        // Three payload types are registered for client-to-server traffic and SyncWaypointsPacket
        // for server-to-client, tying each id to the codec that encodes or decodes it.
        PayloadTypeRegistry.playC2S().register(SetWaypointStatePacket.ID, SetWaypointStatePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(AddWaypointPacket.ID, AddWaypointPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncWaypointsPacket.ID, SyncWaypointsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(ClearWaypointsPacket.ID, ClearWaypointsPacket.CODEC);



        // Handle SetWaypointStatePacket
        ServerPlayNetworking.registerGlobalReceiver(SetWaypointStatePacket.ID, (payload, context) -> {
            class_3222 player = context.player();
            // Each receiver does nothing when the context gives no player.
            if (player != null) {
                UUID villagerUUID = payload.villagerUUID();
                // A packet with creating false ends the mode without the menu check below, so
                // leaving creation mode needs no open menu.
                if (!payload.creating()) {
                    ModState.stopCreatingWaypoint(player.method_5667());
                    return;
                }
                // Turning the mode on requires villagerFromOpenMenu to return non-null for this
                // villager; otherwise the request is dropped with no reply.
                if (ModState.villagerFromOpenMenu(player, villagerUUID) == null) return;
                ModState.beginCreatingWaypoint(player.method_5667(), villagerUUID);

                player.method_7353(class_2561.method_43470("Server: Begin Creating Waypoint For NPC: " + villagerUUID), false);
            }
        });


        // Handle AddWaypointPacket
        ServerPlayNetworking.registerGlobalReceiver(AddWaypointPacket.ID, (packet, context) -> {
            class_3222 player = context.player();
            if (player != null) {
                UUID villagerUUID = packet.villagerUUID();
                class_2338 blockPos = packet.blockPos();

                // Accepted only when the packet's villager equals the one recorded for this player
                // by beginCreatingWaypoint; a null result compares unequal and is rejected.
                if (villagerUUID.equals(ModState.getCreatingVillager(player.method_5667()))) {
                    ModState.addWaypoint(villagerUUID, blockPos);
                    player.method_7353(class_2561.method_43470("Server: Added Waypoint at " + blockPos + " for NPC: " + villagerUUID), false);
                }  else {
                    player.method_7353(class_2561.method_43470("Server: Cannot add waypoint. Not in creating mode or NPC mismatch."), true);
                }
            }
        });


        ServerPlayNetworking.registerGlobalReceiver(ClearWaypointsPacket.ID, (payload, context) -> {
            class_3222 player = context.player();
            if (player != null) {
                // Clearing is handed to ClearWaypointsPacket.handle with no creation-mode check in
                // this receiver.
                ClearWaypointsPacket.handle(payload, player);
            }
        });


    }
}
