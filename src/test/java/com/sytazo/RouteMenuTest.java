/*
 * Drives the villager route menu the way a player would, through a client joined to a fresh
 * server. Before each test the player holds the route stick next to one villager at (2.5, 64,
 * 2.5). Routes are often set directly on the server with route(), and the screen is read with
 * shown() and rows() after one server tick. Each test then checks the server's route in ModState,
 * the client's copy in ModStateClient, the drawn texts, or the chat and overlay lines. Together
 * the tests cover opening the menu, creating, deleting, clearing, showing, cycling the schedule,
 * scrolling, and ignoring requests that do not match the open menu.
 */
package com.sytazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.gui.NPCScreen;
import com.sytazo.gui.NPCScreenHandler;
import com.sytazo.item.ModItems;
import com.sytazo.networking.ClearWaypointsPacket;
import com.sytazo.networking.RemoveWaypointPacket;
import com.sytazo.networking.SetRouteSchedulePacket;
import com.sytazo.networking.SetWaypointStatePacket;
import com.sytazo.networking.ToggleRouteVisibilityPacket;
import com.sytazo.state.ModState;
import com.sytazo.state.ModStateClient;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RouteMenuTest {
    /**
     * A, B and C are distinct blocks at y 63, so a removal or a reordering shows up in the lists
     * that are compared.
     */
    private static final BlockPos A = new BlockPos(8, 63, 2);
    private static final BlockPos B = new BlockPos(8, 63, 8);
    private static final BlockPos C = new BlockPos(2, 63, 8);

    private MinecraftServer server;
    private Minecraft client;
    private ServerPlayer player;
    private Villager villager;

    @BeforeEach
    void join(@TempDir Path dir) throws Exception {
        server = new MinecraftServer(dir);
        server.start();
        client = new Minecraft();
        player = client.joinServer(server);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ROUTE_STICK));
        villager = spawnVillager(2.5);
    }

    @AfterEach
    void leave() {
        // Some tests disconnect on their own, so this only disconnects a client that is still
        // connected.
        if (client.getConnection() != null) client.disconnect();
    }

    /**
     * Only x varies, so a second villager at 5.5 stands three blocks from the first and can be
     * told apart by its UUID.
     */
    private Villager spawnVillager(double x) {
        Villager spawned = new Villager(server.overworld());
        spawned.setPos(x, 64, 2.5);
        server.overworld().addFreshEntity(spawned);
        return spawned;
    }

    /**
     * Writes an overworld route with index 0, hidden and ALWAYS straight into the server state,
     * without going through the menu.
     */
    private static void route(Villager target, List<BlockPos> positions) {
        List<GlobalPos> waypoints = positions.stream().map(pos -> GlobalPos.of(Level.OVERWORLD, pos)).toList();
        ModState.setRouteData(target, new VillagerRouteData(waypoints, 0, false, RouteSchedule.ALWAYS));
    }

    /**
     * Positions 1 to count run along rows of 8, with x = i % 8 and z = i / 8; for example i = 9
     * gives (1, 63, 1) and i = 64 gives (0, 63, 8), and no two are the same.
     */
    private static List<BlockPos> line(int count) {
        return IntStream.rangeClosed(1, count).mapToObj(i -> new BlockPos(i % 8, 63, i / 8)).toList();
    }

    /**
     * The tick comes first so that packets sent after the last click reach the client before the
     * screen is drawn.
     */
    private List<String> shown() {
        server.tick();
        return client.render(0, 0).texts();
    }

    private List<String> rows() {
        // Keeps only numbered row texts such as "1. 8, 63, 2", which drops the status line, the
        // schedule label, the x icons and the buttons.
        return shown().stream().filter(text -> text.matches("\\d+\\. .*")).toList();
    }

    /**
     * Chat is cleared here so the "creation started" message does not count in later assertions.
     */
    private void startCreating() {
        client.interact(villager);
        client.clickOn("Create Waypoint", 0, 0);
        client.chat.clear();
    }

    @Test
    void rightClickWithTheStickOpensThatVillagersMenuAndWaypoints() {
        route(villager, List.of(A));
        // The second villager has a different route, so seeing only A proves the menu shows the
        // right-clicked villager's own waypoints.
        route(spawnVillager(5.5), List.of(B));
        client.interact(villager);
        // The server-side menu must carry the UUID of the villager that was clicked.
        assertEquals(villager.getUUID(), assertInstanceOf(NPCScreenHandler.class, player.containerMenu).getVillagerUUID());
        assertInstanceOf(NPCScreen.class, client.screen);
        assertEquals(List.of("1. 8, 63, 2"), rows());
    }

    @Test
    void screenShowsStatusScheduleRowsWithDeleteIconsAndButtons() {
        client.interact(villager);
        // Texts come in drawing order: the status line, the schedule label, the rows or the empty
        // note, then the four buttons.
        assertEquals(List.of("Creating waypoints: off", "Always", "No waypoints yet",
                "Create Waypoint", "Clear Waypoints", "Show Route", "Close"), shown());
        route(villager, List.of(A, B));
        client.interact(villager);
        // Each row is followed by its own x delete icon, which is why clickOn picks x icons by
        // their position.
        assertEquals(List.of("Creating waypoints: off", "Always", "1. 8, 63, 2", "x", "2. 8, 63, 8", "x",
                "Create Waypoint", "Clear Waypoints", "Show Route", "Close"), shown());
    }

    @Test
    void createWaypointStartsCreatingAndStopCreatingEndsIt() {
        client.interact(villager);
        client.clickOn("Create Waypoint", 0, 0);
        // Clicking Create Waypoint records the villager under the player's UUID and closes both
        // the client screen and the server menu.
        assertEquals(villager.getUUID(), ModState.getCreatingVillager(player.getUUID()));
        assertEquals(List.of("Waypoint creation started: use the Route Stick on blocks to add waypoints."), client.chat);
        assertNull(client.screen);
        assertNull(player.containerMenu);

        client.interact(villager);
        // While creating is on, the status line reads on and the button turns into Stop Creating.
        assertTrue(shown().containsAll(List.of("Creating waypoints: on", "Stop Creating")));
        client.clickOn("Stop Creating", 0, 0);
        assertNull(ModState.getCreatingVillager(player.getUUID()));
        assertEquals("Waypoint creation stopped.", client.chat.getLast());
        assertTrue(shown().containsAll(List.of("Creating waypoints: off", "Create Waypoint")));
    }

    @Test
    void usingTheStickOnABlockWhileCreatingAppendsThatBlock() {
        route(villager, List.of(A));
        startCreating();
        // The used block is added after the existing A rather than replacing the route.
        client.useItemOn(B);
        assertEquals(List.of(GlobalPos.of(Level.OVERWORLD, A), GlobalPos.of(Level.OVERWORLD, B)),
                ModState.getRouteData(villager).waypoints());
        assertEquals(List.of("Waypoint added at 8, 63, 8."), client.chat);
    }

    @Test
    void rightClickingADeleteIconRemovesThatWaypoint() {
        route(villager, List.of(A, B, C));
        client.interact(villager);
        // The second x belongs to row 2, so B is removed, and C moves up to become row 2.
        client.clickOn("x", 1, 1);
        assertEquals(List.of(A, C), ModState.getWaypoints(villager));
        assertEquals(List.of("Waypoint removed."), client.chat);
        assertEquals(List.of("1. 8, 63, 2", "2. 2, 63, 8"), rows());
    }

    @Test
    void clearWaypointsEmptiesTheRouteOnTheServerAndTheScreen() {
        route(villager, List.of(A, B));
        client.interact(villager);
        client.clickOn("Clear Waypoints", 0, 0);
        assertEquals(List.of(), ModState.getRouteData(villager).waypoints());
        // The clear reaches the client copy as well as the server, so the screen shows the empty
        // note.
        assertEquals(List.of(), ModStateClient.getWaypoints(villager.getUUID()));
        assertTrue(shown().contains("No waypoints yet"));
    }

    @Test
    void showRouteStoresTheFlagAndTheLabelFlips() {
        client.interact(villager);
        // One button toggles the stored flag, and its label swaps between Show Route and Hide
        // Route.
        client.clickOn("Show Route", 0, 0);
        assertTrue(ModState.getRouteData(villager).showRoute());
        assertTrue(shown().contains("Hide Route"));
        client.clickOn("Hide Route", 0, 0);
        assertFalse(ModState.getRouteData(villager).showRoute());
        assertTrue(shown().contains("Show Route"));
    }

    @Test
    void rightClickingTheScheduleRowCyclesTheSchedule() {
        client.interact(villager);
        String label = "Always";
        // The expected order follows RouteSchedule.next, going from ALWAYS to DAY_ONLY to
        // NIGHT_ONLY and back to ALWAYS.
        for (RouteSchedule next : List.of(RouteSchedule.DAY_ONLY, RouteSchedule.NIGHT_ONLY, RouteSchedule.ALWAYS)) {
            client.clickOn(label, 0, 1);
            // The label list is indexed by ordinal, so each click's expected label is the name of
            // the new schedule, which is also what the next click targets.
            label = List.of("Always", "Day only", "Night only").get(next.ordinal());
            assertEquals(next, ModState.getRouteData(villager).schedule());
            // The schedule label is always the second drawn text, right after the status line.
            assertEquals(label, shown().get(1));
        }
    }

    @Test
    void syncFillsTheClientStateAndDisconnectingClearsIt() {
        // The route is set on the server only, so the client learns it solely through the sync
        // sent when the menu opens.
        ModState.setRouteData(villager, new VillagerRouteData(List.of(GlobalPos.of(Level.OVERWORLD, A)), 0, true, RouteSchedule.DAY_ONLY));
        client.interact(villager);
        UUID id = villager.getUUID();
        assertEquals(List.of(A), ModStateClient.getWaypoints(id));
        assertTrue(ModStateClient.getShowRoute(id));
        assertEquals(RouteSchedule.DAY_ONLY, ModStateClient.getSchedule(id));
        // After disconnecting, the client reports its defaults of an empty list, false and ALWAYS,
        // so no villager's data survives the session.
        client.disconnect();
        assertEquals(List.of(), ModStateClient.getWaypoints(id));
        assertFalse(ModStateClient.getShowRoute(id));
        assertEquals(RouteSchedule.ALWAYS, ModStateClient.getSchedule(id));
    }

    @Test
    void requestsForAVillagerWhoseMenuIsNotOpenChangeNothing() {
        route(villager, List.of(A, B));
        VillagerRouteData before = ModState.getRouteData(villager);
        UUID id = villager.getUUID();
        // One request of each serverbound type, all naming the first villager.
        List<CustomPacketPayload> requests = List.of(new SetWaypointStatePacket(id, true), new ClearWaypointsPacket(id),
                new ToggleRouteVisibilityPacket(id, true), new RemoveWaypointPacket(id, 0, A),
                new SetRouteSchedulePacket(id, RouteSchedule.NIGHT_ONLY));
        // In the first round no menu is open; in the second a menu is open for a different
        // villager. In both rounds every request must leave the route, the creating state and the
        // chat unchanged.
        for (Runnable menu : List.<Runnable>of(() -> { }, () -> client.interact(spawnVillager(5.5)))) {
            menu.run();
            requests.forEach(ClientPlayNetworking::send);
            assertEquals(before, ModState.getRouteData(villager));
            assertNull(ModState.getCreatingVillager(player.getUUID()));
            assertEquals(List.of(), client.chat);
        }
    }

    @Test
    void withoutTheStickOrOnAnotherEntityNothingOpens() {
        // With an empty hand, right-clicking the villager must open neither the client screen nor
        // the server menu.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        client.interact(villager);
        assertNull(client.screen);
        assertNull(player.containerMenu);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ROUTE_STICK));
        // A player entity stands in for a non-villager target, and even with the stick nothing
        // opens.
        client.interact(new ServerPlayer(server.overworld(), UUID.randomUUID()));
        assertNull(client.screen);
        assertNull(player.containerMenu);
    }

    @Test
    void aFullRouteOrAVanishedVillagerAddsNothingAndSaysWhy() {
        // line(64) fills the route to its limit, so adding C is refused and the list stays as it
        // was.
        route(villager, line(64));
        startCreating();
        client.useItemOn(C);
        assertEquals(line(64), ModState.getWaypoints(villager));
        // Refusals go to the overlay, while chat stays empty.
        assertEquals(List.of("This route already has 64 waypoints, the most it can hold."), client.overlay);
        // After the villager is discarded and a tick passes, creating still points at it, so the
        // next use reports that it cannot be found.
        villager.discard();
        server.tick();
        client.useItemOn(C);
        assertEquals("The villager could not be found.", client.overlay.getLast());
        assertEquals(List.of(), client.chat);
    }

    @Test
    void aDeleteClickOnAStaleRowRemovesNothing() {
        route(villager, List.of(A, B, C));
        client.interact(villager);
        // The screen still shows the old rows A, B and C, while the server now holds B at index 0
        // and C at index 1.
        route(villager, List.of(B, C));
        client.clickOn("x", 1, 1);
        // The stale rows pair index 1 with B and index 2 with C, and neither matches the server's
        // list, so both clicks remove nothing and post no chat.
        client.clickOn("x", 2, 1);
        assertEquals(List.of(B, C), ModState.getWaypoints(villager));
        assertEquals(List.of(), client.chat);
    }

    @Test
    void theClientAnswersSuccessOnlyWithTheStickWhileCreating() {
        // The client passes before creating, succeeds with the route stick while creating, and
        // passes with a plain stick, which also adds nothing.
        assertEquals(InteractionResult.PASS, client.useItemOn(A));
        startCreating();
        assertEquals(InteractionResult.SUCCESS, client.useItemOn(A));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        assertEquals(InteractionResult.PASS, client.useItemOn(B));
        assertEquals(List.of(A), ModState.getWaypoints(villager));
    }

    @Test
    void moreThanElevenRowsScrollOneRowAtATimeUpToTheLast() {
        // Fifteen rows with eleven visible means the first view starts at row 1 and scrolling can
        // move it down to row 5 at most.
        route(villager, line(15));
        client.interact(villager);
        List<String> all = IntStream.rangeClosed(1, 15).mapToObj(i -> i + ". " + line(15).get(i - 1).toShortString()).toList();
        assertEquals(all.subList(0, 11), rows());
        GuiGraphicsExtractor drawn = client.render(0, 0);
        // At least one fill is drawn once the rows overflow.
        assertTrue(drawn.drawn.stream().anyMatch(d -> d.kind().equals("fill")));
        GuiGraphicsExtractor.Drawn first = drawn.drawn.stream().filter(d -> d.what().equals(all.get(0))).findFirst().orElseThrow();
        // Scrolling over the first row with -1 moves the view down one row, to rows 2 to 12.
        client.scroll(first.x(), first.y(), -1);
        assertEquals(all.subList(1, 12), rows());
        // Ten more downward steps would go past the end, but the view stops at start index 4 (15 -
        // 11). One step up then gives rows 4 to 14, and one step down gives rows 5 to 15.
        for (int i = 0; i < 10; i++) client.scroll(first.x(), first.y(), -1);
        client.scroll(first.x(), first.y(), 1);
        assertEquals(all.subList(3, 14), rows());
        client.scroll(first.x(), first.y(), -1);
        assertEquals(all.subList(4, 15), rows());
    }

    @Test
    void leavingTheServerWhileCreatingStopsCreating() {
        startCreating();
        client.disconnect();
        // Disconnecting while creating clears the player's creating villager on the server.
        assertNull(ModState.getCreatingVillager(player.getUUID()));
    }
}
