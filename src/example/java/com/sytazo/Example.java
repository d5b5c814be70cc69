package com.sytazo;

import com.sytazo.attachment.ModAttachments;
import com.sytazo.gui.ModScreenHandlers;
import com.sytazo.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/**
 * One play session on the stand-in game, started by the loader ({@code mvn -q test-compile exec:java}).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Path serverFolder = Files.createTempDirectory("livingnpc-server");
        MinecraftServer server = new MinecraftServer(serverFolder);
        server.start();
        Minecraft client = new Minecraft();
        ServerPlayer player = client.joinServer(server);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ROUTE_STICK));

        System.out.println("== Mod start ==");
        CreativeModeTabEvents.Output ingredients = new CreativeModeTabEvents.Output();
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).invoker().modifyOutput(ingredients);
        System.out.println("item " + BuiltInRegistries.ITEM.getKey(ModItems.ROUTE_STICK) + " \"" + ModItems.ROUTE_STICK.getName().getString()
                + "\", stacks to " + ModItems.ROUTE_STICK.getDefaultMaxStackSize()
                + ", in the Ingredients tab: " + ingredients.items.stream().anyMatch(stack -> stack.getItem() == ModItems.ROUTE_STICK));
        System.out.println("attachment " + ModAttachments.VILLAGER_ROUTE.identifier());
        System.out.println("menu type " + BuiltInRegistries.MENU.getKey(ModScreenHandlers.NPC_SCREEN_HANDLER));
        PayloadTypeRegistry.serverboundPlay().types().forEach(type -> System.out.println("payload to the server " + type.id()));
        PayloadTypeRegistry.clientboundPlay().types().forEach(type -> System.out.println("payload to the client " + type.id()));
        System.out.println("player " + player.getUUID() + " joined holding " + player.getMainHandItem().getItem().getName().getString());
    }
}
