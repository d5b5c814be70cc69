// Stand-in for Minecraft's client connection: what the server sends arrives here, what the client sends goes to its ServerPlayer.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /**
     * Hands the payload straight to the server side in the same process with no encoding, unlike
     * Minecraft, which sends it over the connection.
     */
    public void send(CustomPacketPayload payload) {
        ServerPlayNetworking.receive(serverPlayer, payload);
    }

    public void sendContainerClose() {
        serverPlayer.doCloseContainer();
    }

    public void handlePayload(CustomPacketPayload payload) {
        ClientPlayNetworking.receive(minecraft, payload);
    }

    public void handleSystemChat(Component message, boolean overlay) {
        (overlay ? minecraft.overlay : minecraft.chat).add(message.getString());
    }

    public void handleParticle(SimpleParticleType type, double x, double y, double z) {
        minecraft.particles.add(new Minecraft.Particle(type, x, y, z));
    }

    public void handleSetHandItem(InteractionHand hand, ItemStack stack) {
        minecraft.player.setItemInHand(hand, stack);
    }

    /** The screen opening data crosses through the menu type's codec; the client builds its own menu and screen from it. */
    @SuppressWarnings("unchecked")
    public <D> void handleOpenScreen(ExtendedMenuType<?, D> type, int syncId, Component title, Object data) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        StreamCodec<? super RegistryFriendlyByteBuf, D> codec = type.getStreamCodec();
        codec.encode(buf, (D) data);
        AbstractContainerMenu menu = type.create(syncId, minecraft.player.getInventory(), codec.decode(buf));
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(MenuScreens.create(type, menu, minecraft.player.getInventory(), title));
    }

    public void handleContainerClose() {
        minecraft.player.doCloseContainer();
        minecraft.setScreen(null);
    }

    public void tickClient() {
        minecraft.tick();
    }
}
