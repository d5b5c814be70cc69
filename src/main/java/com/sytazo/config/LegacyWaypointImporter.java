package com.sytazo.config;

import com.sytazo.LivingNPC;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/**
 * Reads the old Gson-based villager_waypoints.json once at server start. Each villager's
 * old waypoint list is held until it is taken for that villager via {@link #take(UUID)}.
 */
public class LegacyWaypointImporter {
    private static final String LEGACY_FILE_NAME = "villager_waypoints.json";

    private static final Gson gson = new Gson();

    /**
     * Starts as the immutable empty map. take() checks isEmpty before remove because remove on
     * Map.of() throws.
     */
    private static Map<UUID, List<BlockPos>> pending = Map.of();

    private record LegacyConfigData(Map<String, List<LegacyWaypoint>> waypoints) {}

    private record LegacyWaypoint(int x, int y, int z) {}

    /**
     * Runs on every server start and replaces pending as a whole, so entries not taken after an
     * earlier start are dropped.
     */
    public static void load(MinecraftServer server) {
        File configFile = server.getServerDirectory().resolve(LEGACY_FILE_NAME).toFile();
        if (!configFile.exists()) {
            pending = Map.of();
            return;
        }

        Map<UUID, List<BlockPos>> loaded = new HashMap<>();
        try (FileReader reader = new FileReader(configFile)) {
            // Gson returns null for an empty file, hence the null checks below.
            LegacyConfigData data = gson.fromJson(reader, LegacyConfigData.class);
            if (data != null && data.waypoints() != null) {
                for (Map.Entry<String, List<LegacyWaypoint>> entry : data.waypoints().entrySet()) {
                    // A bad UUID key skips only that entry. Any other failure, such as a null
                    // waypoint list, reaches the outer catch and drops the whole file.
                    try {
                        UUID villagerUUID = UUID.fromString(entry.getKey());
                        List<BlockPos> points = new ArrayList<>();
                        for (LegacyWaypoint wp : entry.getValue()) {
                            points.add(new BlockPos(wp.x(), wp.y(), wp.z()));
                        }
                        loaded.put(villagerUUID, points);
                    } catch (IllegalArgumentException e) {
                        LivingNPC.LOGGER.warn("Skipping legacy waypoint entry with invalid UUID: {}", entry.getKey());
                    }
                }
            }
        } catch (Exception e) {
            LivingNPC.LOGGER.error("Error reading legacy {}: {}", LEGACY_FILE_NAME, e.getMessage());
            // On a read or parse error nothing is imported, including entries already parsed.
            pending = Map.of();
            return;
        }

        // The HashMap can be modified, so take() can remove from it.
        pending = loaded;
        if (!pending.isEmpty()) {
            LivingNPC.LOGGER.info("Found waypoints for {} villager(s) from an older version of the mod; they will be migrated to the new format as each villager loads back into the world.", pending.size());
        }
    }

    /** Returns and removes the pending legacy waypoints for this villager, or null if none. */
    public static List<BlockPos> take(UUID villagerUUID) {
        // Removal means each villager's legacy list is handed out at most once per server start.
        return pending.isEmpty() ? null : pending.remove(villagerUUID);
    }
}
