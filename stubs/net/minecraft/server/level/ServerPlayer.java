// Stand-in for Minecraft's ServerPlayer: opens menus and sends messages over its connection to the client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public ClientPacketListener connection;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        super.setItemInHand(hand, stack);
        if (connection != null) connection.handleSetHandItem(hand, stack);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        // The counter keeps growing, where Minecraft wraps it to stay between 1 and 100.
        int syncId = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(syncId, getInventory(), this);
        containerMenu = menu;
        // Only extended providers with an extended menu type send the screen to the client;
        // Minecraft sends it for every menu.
        if (connection != null && provider instanceof ExtendedMenuProvider<?> extended
                && menu.getType() instanceof ExtendedMenuType<?, ?> type) {
            connection.handleOpenScreen(type, syncId, provider.getDisplayName(), extended.getScreenOpeningData(this));
        }
        return OptionalInt.of(syncId);
    }

    @Override
    public void closeContainer() {
        if (connection != null) connection.handleContainerClose();
        doCloseContainer();
    }

    public void sendSystemMessage(Component message) {
        if (connection != null) connection.handleSystemChat(message, false);
    }

    public void sendOverlayMessage(Component message) {
        if (connection != null) connection.handleSystemChat(message, true);
    }

    /** Closes a menu that is no longer valid, then ticks the connected client. */
    public void tick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        if (connection != null) connection.tickClient();
    }
}
