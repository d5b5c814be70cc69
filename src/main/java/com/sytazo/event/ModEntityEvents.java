/*
 * Opens the NPC menu when a player right-clicks a villager on the server with the route stick in
 * the main hand. The menu provider reads the villager's waypoints, show-route flag and schedule
 * from ModState and packs them into a VillagerData. The server-side menu receives that data
 * together with the villager, and the same data is sent to the client as the screen-opening data.
 * Any other hand, entity or item passes the interaction on unchanged.
 */
package com.sytazo.event;

import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerData;
import com.sytazo.gui.NPCScreenHandler;
import com.sytazo.item.RouteStickItem;
import com.sytazo.state.ModState;

import java.util.List;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ModEntityEvents {
    
    public static void registerEntityEvents() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide()) return InteractionResult.PASS;
            
            if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

            ItemStack heldItem = player.getItemInHand(hand);
            if (!(entity instanceof Villager)) return InteractionResult.PASS;
            if (!(heldItem.getItem() instanceof RouteStickItem)) return InteractionResult.PASS;
            
            if (player instanceof ServerPlayer) {
                if (entity instanceof Villager villager) {
                    // Each method reads ModState when it is called instead of capturing the values
                    // up front.
                    player.openMenu(new ExtendedMenuProvider<VillagerData>() {
                        @Override
                        public Component getDisplayName() {
                            return Component.translatable("container.livingnpc.npc_screen");
                        }

                        @Override
                        public VillagerData getScreenOpeningData(ServerPlayer player) {
                            // Waypoints arrive here as plain BlockPos values, so the client
                            // receives no dimension for them.
                            return new VillagerData(villager.getUUID(), ModState.getWaypoints(villager), ModState.getRouteData(villager).showRoute(), ModState.getRouteData(villager).schedule());
                        }

                        // Writes the same four fields through VillagerData.PACKET_CODEC, so
                        // whatever reads this buffer must decode it with that codec.
                        public void writeScreenOpeningData(ServerPlayer player, RegistryFriendlyByteBuf buf) {
                            List<BlockPos> waypoints = ModState.getWaypoints(villager);
                            boolean showRoute = ModState.getRouteData(villager).showRoute();
                            RouteSchedule schedule = ModState.getRouteData(villager).schedule();
                            VillagerData.PACKET_CODEC.encode(buf, new VillagerData(villager.getUUID(), waypoints, showRoute, schedule));
                        }

                        @Override
                        public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
                            boolean showRoute = ModState.getRouteData(villager).showRoute();
                            RouteSchedule schedule = ModState.getRouteData(villager).schedule();
                            // The server-side menu gets the live Villager as well as the data
                            // snapshot.
                            return new NPCScreenHandler(syncId, inventory, new VillagerData(villager.getUUID(), ModState.getWaypoints(villager), showRoute, schedule), villager);
                        }
                    });
                    // SUCCESS stops further handling of this click, so the villager's trade screen
                    // does not open as well.
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }
            return InteractionResult.PASS;
        });
    }

}
