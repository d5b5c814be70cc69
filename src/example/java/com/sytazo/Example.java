/*
 * Runs one scripted session from start to finish and prints what happens at each stage. It starts
 * a server in a temporary folder and joins a client player holding the route stick. It then prints
 * what the mod registered and drives the route menu through step(). Next it ticks the server 200
 * times, reporting the villager and the particles every 20 ticks. Last, it saves and starts a
 * second server on the same folder to print the route that was read back. The shared folder and
 * the villager's UUID are what link the first server to the second.
 */
package com.sytazo;

import com.sytazo.attachment.ModAttachments;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.gui.ModScreenHandlers;
import com.sytazo.item.ModItems;
import com.sytazo.state.ModState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/**
 * One play session on the stand-in game, started by the loader ({@code mvn -q test-compile exec:exec}).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The folder is kept because the restarted server at the end must read the save written
        // here.
        Path serverFolder = Files.createTempDirectory("livingnpc-server");
        MinecraftServer server = new MinecraftServer(serverFolder);
        server.start();
        Minecraft client = new Minecraft();
        ServerPlayer player = client.joinServer(server);
        // The stick has to be in the main hand before any interaction, since the menu only opens
        // for a player holding it.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ROUTE_STICK));

        System.out.println("== Mod start ==");
        CreativeModeTabEvents.Output ingredients = new CreativeModeTabEvents.Output();
        // Fires the Ingredients tab's modify event into an empty Output, so its item list shows
        // whether the mod added the stick to that tab.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).invoker().modifyOutput(ingredients);
        System.out.println("item " + BuiltInRegistries.ITEM.getKey(ModItems.ROUTE_STICK) + " \"" + ModItems.ROUTE_STICK.getName().getString()
                + "\", stacks to " + ModItems.ROUTE_STICK.getDefaultMaxStackSize()
                + ", in the Ingredients tab: " + ingredients.items.stream().anyMatch(stack -> stack.getItem() == ModItems.ROUTE_STICK));
        System.out.println("attachment " + ModAttachments.VILLAGER_ROUTE.identifier());
        System.out.println("menu type " + BuiltInRegistries.MENU.getKey(ModScreenHandlers.NPC_SCREEN_HANDLER));
        // Lists every payload type registered in each direction by its id, serverbound first and
        // clientbound after.
        PayloadTypeRegistry.serverboundPlay().types().forEach(type -> System.out.println("payload to the server " + type.id()));
        PayloadTypeRegistry.clientboundPlay().types().forEach(type -> System.out.println("payload to the client " + type.id()));
        System.out.println("player " + player.getUUID() + " joined holding " + player.getMainHandItem().getItem().getName().getString());

        System.out.println("\n== Route menu ==");
        // The villager stands at a block centre and must be added to the overworld before the
        // client can right-click it.
        Villager villager = new Villager(server.overworld());
        villager.setPos(2.5, 64, 2.5);
        server.overworld().addFreshEntity(villager);
        step(client, "right-click the villager", () -> client.interact(villager));
        // As the step labels read, a last argument of 0 is a press and 1 a right-click, and the
        // middle one picks which of several same-labelled texts is meant.
        step(client, "press Create Waypoint", () -> client.clickOn("Create Waypoint", 0, 0));
        // The three blocks become waypoints 1 to 3 in this order, because creating was switched on
        // by the previous step.
        for (BlockPos block : new BlockPos[] {new BlockPos(8, 63, 2), new BlockPos(8, 63, 8), new BlockPos(2, 63, 8)}) {
            step(client, "use the stick on " + block.toShortString(), () -> client.useItemOn(block));
        }
        // Reopening while creating is on makes the menu offer Stop Creating in place of Create
        // Waypoint.
        step(client, "right-click the villager again", () -> client.interact(villager));
        step(client, "press Show Route", () -> client.clickOn("Show Route", 0, 0));
        step(client, "right-click the schedule row", () -> client.clickOn("Always", 0, 1));
        // This removes waypoint 2 at (8, 63, 8), so the villager walks between (8, 63, 2) and (2,
        // 63, 8).
        step(client, "right-click the delete icon of the second row", () -> client.clickOn("x", 1, 1));
        step(client, "press Stop Creating", () -> client.clickOn("Stop Creating", 0, 0));
        step(client, "press Close", () -> client.clickOn("Close", 0, 0));

        System.out.println("\n== The villager walks its route ==");
        // Drops the particles seen during the menu steps, so the first report covers only walking
        // ticks.
        client.particles.clear();
        for (int tick = 1; tick <= 200; tick++) {
            server.tick();
            if (tick % 20 == 0) {
                System.out.println("tick " + tick + ": villager at " + villager.position() + ", heading for waypoint "
                        + (ModState.getRouteData(villager).currentIndex() + 1));
                // Grouping by type name into a TreeMap prints the types in alphabetical order,
                // each with its count and the position of its first particle.
                client.particles.stream().collect(Collectors.groupingBy(particle -> particle.type().name(), TreeMap::new, Collectors.toList()))
                        .forEach((type, particles) -> System.out.println("  " + particles.size() + " " + type + " particles, first at "
                                + String.format("(%.1f, %.1f, %.1f)", particles.get(0).x(), particles.get(0).y(), particles.get(0).z())));
                // Clearing after each report makes every count cover only the last 20 ticks.
                client.particles.clear();
            }
        }

        System.out.println("\n== Save and start again ==");
        // Writes the world into serverFolder, which the second server built on the next line
        // loads.
        server.save();
        MinecraftServer restarted = new MinecraftServer(serverFolder);
        restarted.start();
        // The reloaded entity is looked up by the first villager's UUID, and the cast is needed
        // because getEntity returns a general entity.
        Villager loaded = (Villager) restarted.overworld().getEntity(villager.getUUID());
        VillagerRouteData route = ModState.getRouteData(loaded);
        // Each waypoint prints with its dimension id, since routes may hold positions from several
        // dimensions.
        System.out.println("villager " + loaded.getUUID() + " at " + loaded.position() + " read back: waypoints "
                + route.waypoints().stream().map(waypoint -> waypoint.dimension().identifier() + " " + waypoint.pos().toShortString()).toList()
                + ", heading for waypoint " + (route.currentIndex() + 1) + ", route shown " + route.showRoute() + ", schedule " + route.schedule());
    }

    /** Does one player action, lets a tick pass, then prints the messages that arrived and the screen. */
    private static void step(Minecraft client, String action, Runnable doIt) {
        // Does one player action, lets a tick pass, then prints the messages that arrived and the
        // current screen.
        System.out.println("> " + action);
        doIt.run();
        // The server is reached through the player's level, so step needs only the client to find
        // it.
        ServerPlayer player = client.getConnection().serverPlayer();
        // One tick lets the server handle the action and send its replies before anything is
        // printed.
        player.level().getServer().tick();
        client.chat.forEach(message -> System.out.println("  chat: " + message));
        client.overlay.forEach(message -> System.out.println("  overlay: " + message));
        // Both lists are cleared so the next step prints only its own messages.
        client.chat.clear();
        client.overlay.clear();
        // A null screen means the menu is closed; otherwise the screen is rendered and all its
        // drawn texts are joined with bars.
        System.out.println("  screen: " + (client.screen == null ? "closed" : String.join(" | ", client.render(0, 0).texts())));
    }
}
