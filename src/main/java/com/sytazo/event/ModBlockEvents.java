/*
 * Lets a player add waypoints by right-clicking blocks with the route stick in the main hand, as
 * long as ModState links a villager to that player.
 */
package com.sytazo.event;

import com.sytazo.item.RouteStickItem;
import com.sytazo.state.ModState;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.villager.Villager;

public class ModBlockEvents {

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Client-side and off-hand calls pass, so each click is handled once, on the server.
            if (world.isClientSide() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
            if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
            if (!(player.getMainHandItem().getItem() instanceof RouteStickItem)) return InteractionResult.PASS;

            UUID villagerUUID = ModState.getCreatingVillager(player.getUUID());
            // With no villager linked to this player, the click is passed on untouched.
            if (villagerUUID == null) return InteractionResult.PASS;

            BlockPos pos = hitResult.getBlockPos();
            Villager villager = ModState.findVillager(serverPlayer.level(), villagerUUID);
            if (villager == null) {
                serverPlayer.sendOverlayMessage(Component.translatable("message.livingnpc.villager_not_found"));
            } else if (ModState.addWaypoint(villager, GlobalPos.of(serverPlayer.level().dimension(), pos))) {
                serverPlayer.sendSystemMessage(Component.translatable("message.livingnpc.waypoint_added", pos.toShortString()));
            } else {
                serverPlayer.sendOverlayMessage(Component.translatable("message.livingnpc.waypoint_limit", ModState.MAX_WAYPOINTS));
            }
            // All three outcomes return SUCCESS, which ends the callback chain so the block's own
            // use does not also run.
            return InteractionResult.SUCCESS;
        });
    }

}
