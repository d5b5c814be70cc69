/*
 * Menu with no slots that carries one villager's route data between server and client. On the
 * server it is built with the villager entity. When built for a ServerPlayer it sends that player
 * the UUID, waypoints, route visibility and schedule through SyncWaypointsPacket. On the client
 * the registered factory builds it from decoded VillagerData with no villager. NPCScreen takes the
 * villager UUID from it.
 */
package com.sytazo.gui;

import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerData;
import com.sytazo.networking.SyncWaypointsPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class NPCScreenHandler extends AbstractContainerMenu {
    /**
     * 256 is a squared distance, so the player must stay within 16 blocks.
     */
    private static final double MAX_DISTANCE_SQR = 64.0 * 4.0;

    private final UUID villagerUUID;
    private final List<BlockPos> waypoints;
    private final boolean showRoute;
    private final RouteSchedule schedule;
    private final Villager villager;

    /**
     * The registered menu factory uses this constructor, passing no villager entity.
     */
    public NPCScreenHandler(int syncId, Inventory inventory, VillagerData villagerData) {
        this(syncId, inventory, villagerData, null);
    }

    public NPCScreenHandler(int syncId, Inventory inventory, VillagerData villagerData, Villager villager) {
        super(ModScreenHandlers.NPC_SCREEN_HANDLER, syncId);
        this.villager = villager;
        this.villagerUUID = villagerData.uuid();
        this.waypoints = villagerData.waypoints();
        this.showRoute = villagerData.showRoute();
        this.schedule = villagerData.schedule();

        // Only instances built for a ServerPlayer send the sync packet.
        if (inventory.player instanceof ServerPlayer serverPlayer) {
            SyncWaypointsPacket.send(serverPlayer, this.villagerUUID, this.waypoints, this.showRoute, this.schedule);
        }
    }

    public UUID getVillagerUUID() {
        return this.villagerUUID;
    }

    public List<BlockPos> getWaypoints() {
        return this.waypoints;
    }

    /**
     * There are no slots, so shift-clicking moves nothing.
     */
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    public boolean stillValid(Player player) {
        // Without a villager the menu never closes from here; otherwise the villager must be alive
        // and within range.
        if (villager == null) return true;
        return villager.isAlive() && player.distanceToSqr(villager) <= MAX_DISTANCE_SQR;
    }
}
