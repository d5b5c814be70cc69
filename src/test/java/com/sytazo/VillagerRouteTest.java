/*
 * Tests route walking, particle display, saving and legacy import on the server side. Each test
 * starts a server in the @TempDir folder, adds villagers at (0.5, 64, 0.5) with a given route or
 * none, ticks, and checks the route index, positions, particles received by a joined client, or
 * what a second server on the same folder reads back. A client joins only in the tests that look
 * at particles, and @AfterEach disconnects it if one was made.
 */
package com.sytazo;

import static com.sytazo.data.RouteSchedule.ALWAYS;
import static com.sytazo.data.RouteSchedule.DAY_ONLY;
import static com.sytazo.data.RouteSchedule.NIGHT_ONLY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.sytazo.data.RouteSchedule;
import com.sytazo.data.VillagerRouteData;
import com.sytazo.item.ModItems;
import com.sytazo.state.ModState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VillagerRouteTest {
    /**
     * Builds the nether dimension key from its vanilla id, so routes can hold waypoints outside
     * the overworld.
     */
    private static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    /**
     * The folder holds both the saved world and the legacy waypoint file.
     */
    @TempDir
    Path folder;
    private Minecraft client;

    @AfterEach
    void disconnect() {
        if (client != null) {
            client.disconnect();
        }
    }

    private ServerPlayer joinWithStick(MinecraftServer server) {
        client = new Minecraft();
        ServerPlayer player = client.joinServer(server);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ROUTE_STICK));
        return player;
    }

    private static GlobalPos at(int x, int y, int z) {
        return GlobalPos.of(Level.OVERWORLD, new BlockPos(x, y, z));
    }

    /**
     * The index, show flag and schedule come before the waypoints, so the varargs can list the
     * positions in order.
     */
    private static VillagerRouteData route(int index, boolean show, RouteSchedule schedule, GlobalPos... waypoints) {
        return new VillagerRouteData(List.of(waypoints), index, show, schedule);
    }

    private static MinecraftServer start(Path folder) throws IOException {
        MinecraftServer server = new MinecraftServer(folder);
        server.start();
        return server;
    }

    /**
     * The route is set before the villager is added; null leaves it without a route so EMPTY or
     * the legacy import applies. A fixed UUID lets legacy entries and reload lookups find it.
     */
    private static Villager villager(MinecraftServer server, UUID uuid, VillagerRouteData route) {
        Villager villager = new Villager(server.overworld());
        villager.setPos(0.5, 64, 0.5);
        villager.setUUID(uuid);
        if (route != null) {
            ModState.setRouteData(villager, route);
        }
        server.overworld().addFreshEntity(villager);
        return villager;
    }

    /**
     * Two waypoints 8 blocks apart along z at x = 8, starting at index 0.
     */
    private static Villager walker(MinecraftServer server, RouteSchedule schedule) {
        return villager(server, UUID.randomUUID(), route(0, false, schedule, at(8, 63, 0), at(8, 63, 8)));
    }

    private static int index(Villager villager) {
        return ModState.getRouteData(villager).currentIndex();
    }

    /**
     * The villager counts as near a waypoint within 1.5 blocks of the point standing on that
     * block; for example (8, 63, 0) gives (8.5, 64, 0.5).
     */
    private static boolean near(Vec3 pos, double x, double z) {
        return pos.distanceTo(new Vec3(x, 64, z)) <= 1.5;
    }

    /**
     * Wraps the given entries into a JSON object under "waypoints" and writes it as
     * villager_waypoints.json at the root of the folder.
     */
    private void writeLegacyFile(String entries) throws IOException {
        Files.writeString(folder.resolve("villager_waypoints.json"), "{\"waypoints\": {" + entries + "}}");
    }

    private static void ticks(MinecraftServer server, int count) {
        for (int tick = 0; tick < count; tick++) {
            server.tick();
        }
    }

    /** Ticks until {@code done} holds; returns the ticks taken. */
    private static int tickUntil(MinecraftServer server, BooleanSupplier done, int maxTicks) {
        // The check runs after each tick, so a return value of 1 means the first tick was enough.
        for (int tick = 1; tick <= maxTicks; tick++) {
            server.tick();
            if (done.getAsBoolean()) {
                return tick;
            }
        }
        // fail throws, so no value comes back once maxTicks is used up.
        return fail("not reached within " + maxTicks + " ticks");
    }

    /** Ticks until the route index changes, checks it became {@code next}, and returns where the villager stood then. */
    private static Vec3 tickToIndex(MinecraftServer server, Villager villager, int next, int maxTicks) {
        int from = index(villager);
        for (int tick = 1; tick <= maxTicks; tick++) {
            // The position is taken before the tick, so it is where the villager stood when it
            // reached the waypoint and the index moved on.
            Vec3 before = villager.position();
            server.tick();
            if (index(villager) != from) {
                // Asserting the exact next index catches a waypoint that was skipped or an index
                // that wrapped too early.
                assertEquals(next, index(villager), "index after " + from);
                return before;
            }
        }
        return fail("index still " + from + " after " + maxTicks + " ticks");
    }

    /** Whether each villager moved in 20 ticks. */
    private static List<Boolean> walked(MinecraftServer server, Villager... villagers) {
        List<Vec3> before = Stream.of(villagers).map(Villager::position).toList();
        ticks(server, 20);
        // Any nonzero change in position over the 20 ticks counts as walking.
        return IntStream.range(0, villagers.length).mapToObj(i -> villagers[i].position().distanceTo(before.get(i)) > 0).toList();
    }

    private List<String> particles(String type) {
        // Positions are formatted to one decimal place, so they can be compared as plain strings.
        return client.particles.stream().filter(p -> p.type().name().equals(type))
                .map(p -> String.format("%.1f %.1f %.1f", p.x(), p.y(), p.z())).toList();
    }

    /**
     * Five ticks always include one sending tick, because particles go out on every fifth server
     * tick.
     */
    private boolean seesParticlesIn5Ticks(MinecraftServer server) {
        client.particles.clear();
        ticks(server, 5);
        return !client.particles.isEmpty();
    }

    @Test
    void villagerWalksToEachWaypointInTurn() throws IOException {
        MinecraftServer server = start(folder);
        Villager villager = walker(server, ALWAYS);

        // Starting at index 0, the villager must reach (8, 63, 0) within 60 ticks, and then (8,
        // 63, 8), where the index wraps back to 0.
        assertTrue(near(tickToIndex(server, villager, 1, 60), 8.5, 0.5), "by the first waypoint");
        assertTrue(near(tickToIndex(server, villager, 0, 200), 8.5, 8.5), "by the second waypoint");
    }

    @Test
    void playerHoldingTheStickSeesWaypointsAndLinesEveryFifthTick() throws IOException {
        MinecraftServer server = start(folder);
        joinWithStick(server);
        villager(server, UUID.randomUUID(), route(0, true, ALWAYS, at(8, 63, 0), at(8, 63, 6)));

        List<Integer> sendingTicks = new ArrayList<>();
        for (int tick = 0; tick < 10; tick++) {
            client.particles.clear();
            server.tick();
            if (!client.particles.isEmpty()) {
                sendingTicks.add(server.getTickCount());
            }
        }
        // Particles arrive only on server ticks 5 and 10, counted from when the server started.
        assertEquals(List.of(5, 10), sendingTicks);
        // Each waypoint gets one happy_villager particle, half a block above its top centre: (8,
        // 63, 0) gives 8.5 64.5 0.5.
        assertEquals(List.of("8.5 64.5 0.5", "8.5 64.5 6.5"), particles("happy_villager"));
        // For i = 2 to 11, i / 2 gives z = 1.5, 1.5, 2.5 … 5.5, 5.5 at y 64.3: five points between
        // the two waypoints, once for each direction of the loop.
        List<String> onBothLegs = IntStream.rangeClosed(2, 11).mapToObj(i -> "8.5 64.3 " + i / 2 + ".5").toList();
        assertEquals(onBothLegs, particles("end_rod").stream().sorted().toList());
    }

    @Test
    void routeComesBackAfterSaveAndRestart() throws IOException {
        MinecraftServer server = start(folder);
        VillagerRouteData stored = route(2, true, NIGHT_ONLY, at(8, 63, 0), at(8, 63, 8),
                GlobalPos.of(NETHER, new BlockPos(3, 70, -4)), at(0, 63, 8));
        Villager villager = villager(server, UUID.randomUUID(), stored);
        server.save();

        // A new server on the same folder loads the save, and the villager is found again by its
        // UUID.
        Villager loaded = (Villager) start(folder).overworld().getEntity(villager.getUUID());
        assertEquals(stored, ModState.getRouteData(loaded));
    }

    @Test
    void legacyFileGivesTheVillagerItsWaypointsOnItsNextTick() throws IOException {
        UUID uuid = UUID.randomUUID();
        // A legacy entry maps a UUID string to a list of x, y and z objects.
        writeLegacyFile("\"" + uuid + "\": [{\"x\":1,\"y\":64,\"z\":2}]");
        MinecraftServer server = start(folder);
        Villager villager = villager(server, uuid, null);
        // Before any tick, the imported waypoints have not been applied.
        assertEquals(VillagerRouteData.EMPTY, ModState.getRouteData(villager));

        server.tick();
        // One tick applies the legacy waypoints as an overworld route with index 0, hidden and
        // ALWAYS.
        assertEquals(route(0, false, ALWAYS, at(1, 64, 2)), ModState.getRouteData(villager));
    }

    @Test
    void walkStartsAtTheStoredIndexAdvancesInOrderAndWrapsToZero() throws IOException {
        MinecraftServer server = start(folder);
        // Starting at index 1, the villager heads first for (5, 63, 5) and reaches it within 30
        // ticks from its spawn point.
        Villager villager = villager(server, UUID.randomUUID(), route(1, false, ALWAYS, at(5, 63, 0), at(5, 63, 5), at(0, 63, 5)));
        assertTrue(near(tickToIndex(server, villager, 2, 30), 5.5, 5.5), "went straight to waypoint 1");
        assertTrue(near(tickToIndex(server, villager, 0, 200), 0.5, 5.5), "then to waypoint 2");
        // From the last waypoint the index wraps to 0, and reaching waypoint 0 moves it on to 1.
        assertTrue(near(tickToIndex(server, villager, 1, 200), 5.5, 0.5), "then back to waypoint 0");
    }

    @Test
    void unreachableWaypointsAreSkippedAndShownAngryWithSmoke() throws IOException {
        MinecraftServer server = start(folder);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Keeps blocks exactly two away in x or z, which forms a two-high stone ring
                // around x 8 to 12 and z -2 to 2 that walls in (10, 63, 0).
                if (Math.max(Math.abs(dx), Math.abs(dz)) == 2) {
                    server.overworld().setBlock(new BlockPos(10 + dx, 64, dz), BlockState.STONE);
                    server.overworld().setBlock(new BlockPos(10 + dx, 65, dz), BlockState.STONE);
                }
            }
        }
        joinWithStick(server);
        // The waypoints are one deep underground at y 40, one inside the ring, and one open at (0,
        // 63, 8).
        Villager villager = villager(server, UUID.randomUUID(), route(0, true, ALWAYS, at(0, 40, 0), at(10, 63, 0), at(0, 63, 8)));

        // The underground waypoint is given up on the very first tick.
        tickUntil(server, () -> index(villager) == 1, 1);
        // The walled waypoint is tried for at least 200 ticks before the index moves on to 2.
        assertTrue(tickUntil(server, () -> index(villager) == 2, 300) >= 200, "tried the walled waypoint for 200 ticks");
        assertFalse(near(villager.position(), 10.5, 0.5));

        client.particles.clear();
        // Ticks until the count is a multiple of 5, the next tick on which particles are sent.
        tickUntil(server, () -> server.getTickCount() % 5 == 0, 5);
        // Both skipped waypoints are marked with angry_villager, and the reachable one with
        // happy_villager.
        assertEquals(List.of("0.5 41.5 0.5", "10.5 64.5 0.5"), particles("angry_villager"));
        assertEquals(List.of("0.5 64.5 8.5"), particles("happy_villager"));
        // Legs leading into skipped waypoints are drawn with smoke in place of end_rod.
        assertEquals(7 + 9, particles("smoke").size(), "lines into the two skipped waypoints");
        assertEquals(11, particles("end_rod").size(), "line into the reachable waypoint");
    }

    @Test
    void dayOnlyRestsAtNightAndNightOnlyRestsByDay() throws IOException {
        MinecraftServer server = start(folder);
        // As the assertion messages say, 13000 is night and 1000 is day. Fresh walkers are made
        // for each time so each pair starts from rest.
        server.overworld().setDayTime(13000);
        assertEquals(List.of(false, true), walked(server, walker(server, DAY_ONLY), walker(server, NIGHT_ONLY)), "at night");
        server.overworld().setDayTime(1000);
        assertEquals(List.of(true, false), walked(server, walker(server, DAY_ONLY), walker(server, NIGHT_ONLY)), "by day");
    }

    @Test
    void sleepingOrTradingVillagerDoesNotWalk() throws IOException {
        MinecraftServer server = start(folder);
        Villager sleeping = walker(server, ALWAYS);
        Villager trading = walker(server, ALWAYS);
        sleeping.startSleeping(new BlockPos(0, 64, 0));
        // A trading player set on the villager holds it still, just as sleeping does.
        trading.setTradingPlayer(new Player(server.overworld(), UUID.randomUUID()));
        assertEquals(List.of(false, false), walked(server, sleeping, trading));

        sleeping.stopSleeping();
        // Ending the sleep and clearing the trader let both villagers walk again within 20 ticks.
        trading.setTradingPlayer(null);
        assertEquals(List.of(true, true), walked(server, sleeping, trading));
    }

    @Test
    void fewerThanTwoWaypointsInTheVillagersDimensionMeansNoWalking() throws IOException {
        MinecraftServer server = start(folder);
        Villager single = villager(server, UUID.randomUUID(), route(0, false, ALWAYS, at(8, 63, 0)));
        // Three waypoints, but only one in the overworld, count as too few for walking, just as a
        // single waypoint does.
        Villager mostlyNether = villager(server, UUID.randomUUID(), route(0, false, ALWAYS, at(8, 63, 0),
                GlobalPos.of(NETHER, new BlockPos(8, 63, 8)), GlobalPos.of(NETHER, new BlockPos(0, 63, 8))));
        assertEquals(List.of(false, false), walked(server, single, mostlyNether));
    }

    @Test
    void particlesOnlyForAStickInEitherHandWithin24BlocksOfAShownRoute() throws IOException {
        MinecraftServer server = start(folder);
        ServerPlayer player = joinWithStick(server);
        Villager villager = villager(server, UUID.randomUUID(), route(0, true, ALWAYS, at(8, 63, 0), at(8, 63, 8)));
        assertTrue(seesParticlesIn5Ticks(server), "stick in the main hand");

        // The stick moves from the main hand to the off hand, which must still show particles.
        player.setItemInHand(InteractionHand.OFF_HAND, player.getMainHandItem());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(seesParticlesIn5Ticks(server), "stick in the off hand");
        // Moving the player 30 blocks away puts them past the 24-block range, so no particles
        // arrive.
        player.setPos(-30, 64, 0);
        assertFalse(seesParticlesIn5Ticks(server), "30 blocks away");
        player.setPos(0, 64, 0);
        // withShowRoute gives a route with only the flag changed, which is stored back to hide the
        // route.
        ModState.setRouteData(villager, ModState.getRouteData(villager).withShowRoute(false));
        assertFalse(seesParticlesIn5Ticks(server), "route hidden");
        ModState.setRouteData(villager, ModState.getRouteData(villager).withShowRoute(true));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertFalse(seesParticlesIn5Ticks(server), "empty hands");
    }

    @Test
    void unknownStoredScheduleReadsBackAsAlways() throws IOException {
        MinecraftServer server = start(folder);
        Villager villager = villager(server, UUID.randomUUID(), route(1, true, NIGHT_ONLY, at(8, 63, 0), at(8, 63, 8)));
        server.save();
        // The saved world keeps its entities in world/entities.json, with the schedule stored by
        // name as the CODEC writes it.
        Path saved = folder.resolve("world/entities.json");
        String json = Files.readString(saved);
        assertTrue(json.contains("\"NIGHT_ONLY\""), json);
        // "AT_DUSK" is not a RouteSchedule name, so decoding it fails. The villager must still
        // load with its other fields intact and the schedule set to ALWAYS.
        Files.writeString(saved, json.replace("\"NIGHT_ONLY\"", "\"AT_DUSK\""));

        Villager loaded = (Villager) start(folder).overworld().getEntity(villager.getUUID());
        assertEquals(route(1, true, ALWAYS, at(8, 63, 0), at(8, 63, 8)), ModState.getRouteData(loaded));
    }

    @Test
    void legacyImportSkipsBadUuidsKeepsExistingRoutesAndNeedsTheFile() throws IOException {
        UUID fresh = UUID.randomUUID();
        UUID routed = UUID.randomUUID();
        // There are three entries: a key that is not a UUID, a villager without a route that
        // receives two waypoints, and a villager whose route already exists.
        writeLegacyFile("\"not-a-uuid\": [{\"x\":9,\"y\":64,\"z\":9}], "
                + "\"" + fresh + "\": [{\"x\":1,\"y\":64,\"z\":2}, {\"x\":3,\"y\":64,\"z\":4}], "
                + "\"" + routed + "\": [{\"x\":5,\"y\":64,\"z\":6}]");
        MinecraftServer server = start(folder);
        VillagerRouteData own = route(0, true, NIGHT_ONLY, at(8, 63, 0), at(8, 63, 8));
        Villager freshVillager = villager(server, fresh, null);
        Villager routedVillager = villager(server, routed, own);
        server.tick();
        // The fresh villager receives both waypoints in file order, while the bad key is skipped.
        assertEquals(List.of(at(1, 64, 2), at(3, 64, 4)), ModState.getRouteData(freshVillager).waypoints());
        // A route the villager already has is kept rather than replaced by the file's entry.
        assertEquals(own, ModState.getRouteData(routedVillager));

        // The "other" subfolder has no legacy file, so the same UUID stays unrouted there.
        MinecraftServer withoutFile = start(folder.resolve("other"));
        Villager unrouted = villager(withoutFile, routed, null);
        withoutFile.tick();
        assertEquals(VillagerRouteData.EMPTY, ModState.getRouteData(unrouted));
    }
}
