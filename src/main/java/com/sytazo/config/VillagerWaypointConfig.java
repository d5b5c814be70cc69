/*
 * Keeps waypoint data in static state shared across the server: a list of block positions per
 * villager, plus one creation flag and one current villager, mirrored to a JSON file in the server
 * directory. initialize must run first; it resolves the file path and loads the file, or writes a
 * fresh one when none exists. Each setter, addWaypoint and clearWaypoints rewrites the whole file,
 * while the getters only read memory. On disk the data passes through ConfigData and WaypointData,
 * which turn UUID keys into strings and positions into x, y, z integers.
 */
package com.sytazo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

public class VillagerWaypointConfig {

    private static final String CONFIG_FILE_NAME = "villager_waypoints.json";
    private static Path configPath;
    /**
     * The creation flag and villager are single values for the whole server, not per player, and
     * are saved alongside the waypoints.
     */
    private static boolean isCreatingWaypoint = false;
    private static UUID currentVillagerUUID = null;
    private static final Map<UUID, List<BlockPos>> villagerWaypoints = new HashMap<>();
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static void initialize(MinecraftServer server) {
        // Until this runs configPath is null, so any earlier save falls into the generic catch in
        // saveConfig and only prints an error.
        configPath = server.getServerDirectory().resolve(CONFIG_FILE_NAME);
        loadConfig();
    }

    // Getter and Setter methods for state
    public static boolean isCreatingWaypoint() {
        return isCreatingWaypoint;
    }

    public static void setCreatingWaypoint(boolean creatingWaypoint) {
        isCreatingWaypoint = creatingWaypoint;
        saveConfig();
    }

    public static UUID getCurrentVillagerUUID() {
        return currentVillagerUUID;
    }

    public static void setCurrentVillagerUUID(UUID currentVillagerUUID) {
        VillagerWaypointConfig.currentVillagerUUID = currentVillagerUUID;
        saveConfig();
    }

    // Methods to manage waypoints
    public static void addWaypoint(UUID villagerUUID, BlockPos pos) {
        // Positions are appended in call order and duplicates are kept; the first waypoint for a
        // villager creates its list.
        villagerWaypoints.computeIfAbsent(villagerUUID, k -> new ArrayList<>()).add(pos);
        saveConfig();
    }

    public static void clearWaypoints(UUID villagerUUID) {
        // Removes the villager's key entirely, so the saved file then has no entry for it;
        // clearing an unknown villager still rewrites the file.
        villagerWaypoints.remove(villagerUUID);
        saveConfig();
    }

    public static List<BlockPos> getWaypoints(UUID villagerUUID) {
        // Returns the stored list itself when present, so changes made through it alter memory but
        // reach the file only at the next save; an unknown villager gets a new empty list that is
        // not stored.
        return villagerWaypoints.getOrDefault(villagerUUID, new ArrayList<>());
    }


    private static void loadConfig() {
        File configFile = configPath.toFile();
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                Type type = new TypeToken<ConfigData>() {}.getType();
                // Parsing finishes before any field is assigned, so a file that fails to parse, or
                // an empty file that yields null, leaves the in-memory state unchanged.
                ConfigData loadedData = gson.fromJson(reader, type);
                if (loadedData != null) {
                    isCreatingWaypoint = loadedData.isCreatingWaypoint();
                    currentVillagerUUID = loadedData.getCurrentVillagerUUID();
                    // Old entries are dropped only after a file has parsed, so the file replaces
                    // memory rather than merging into it.
                    villagerWaypoints.clear();
                    if (loadedData.getWaypoints() != null) {
                        for (Map.Entry<String, List<WaypointData>> entry : loadedData.getWaypoints().entrySet()) {
                            try {
                                UUID villagerUUID = UUID.fromString(entry.getKey());
                                List<BlockPos> waypoints = new ArrayList<>();
                                for (WaypointData waypointData : entry.getValue()) {
                                    waypoints.add(waypointData.toBlockPos());
                                }
                                villagerWaypoints.put(villagerUUID, waypoints);
                            } catch (IllegalArgumentException e) {
                                System.err.println("Error loading waypoint for invalid UUID: " + entry.getKey());
                            }
                        }
                    }
                }
                System.out.println("DEBUG: Loaded villager waypoints and state from config.");
            } catch (IOException e) {
                System.err.println("Error loading villager waypoints config: " + e.getMessage());
            } catch (JsonParseException e) {
                System.err.println("Error parsing villager waypoints config: " + e.getMessage());
            } catch (Exception e) {
                System.err.println("An unexpected error occurred while loading config: " + e.getMessage());
            }
        } else {
            System.out.println("DEBUG: Villager waypoints config not found, creating new.");
            // With no file yet, saving the current state creates it.
            saveConfig();
        }
    }

    private static void saveConfig() {
        // Keys become UUID strings and positions become WaypointData, so one villager with one
        // waypoint saves as its UUID string mapping to [{"x":1,"y":64,"z":-3}].
        Map<String, List<WaypointData>> saveData = new HashMap<>();
        for (Map.Entry<UUID, List<BlockPos>> entry : villagerWaypoints.entrySet()) {
            List<WaypointData> waypointDataList = new ArrayList<>();
            for (BlockPos pos : entry.getValue()) {
                waypointDataList.add(new WaypointData(pos.getX(), pos.getY(), pos.getZ()));
            }
            saveData.put(entry.getKey().toString(), waypointDataList);
        }
        ConfigData configData = new ConfigData(isCreatingWaypoint, currentVillagerUUID, saveData);
        // FileWriter truncates the file, so each save replaces all earlier content; a failed write
        // is only printed.
        try (FileWriter writer = new FileWriter(configPath.toFile())) {
            gson.toJson(configData, writer);
            System.out.println("DEBUG: Saved villager waypoints and state to config.");
        } catch (IOException e) {
            System.err.println("Error saving villager waypoints config: " + e.getMessage());
        } catch (Exception e) {
            System.err.println("An unexpected error occurred while saving config: " + e.getMessage());
        }
    }

    /**
     * Shape of one waypoint in the JSON; Gson fills these final fields by reflection, so the names
     * x, y and z are the keys on disk.
     */
    private static class WaypointData {
        private final int x;
        private final int y;
        private final int z;

        public WaypointData(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public BlockPos toBlockPos() {
            return new BlockPos(x, y, z);
        }
    }

    /**
     * Top-level JSON shape; its field names are the file's keys, so renaming one makes older files
     * load that value as false or null, and a null waypoints map is skipped on load.
     */
    private static class ConfigData {
        private final boolean isCreatingWaypoint;
        private final UUID currentVillagerUUID;
        private final Map<String, List<WaypointData>> waypoints;

        public ConfigData(boolean isCreatingWaypoint, UUID currentVillagerUUID, Map<String, List<WaypointData>> waypoints) {
            this.isCreatingWaypoint = isCreatingWaypoint;
            this.currentVillagerUUID = currentVillagerUUID;
            this.waypoints = waypoints;
        }

        public boolean isCreatingWaypoint() {
            return isCreatingWaypoint;
        }

        public UUID getCurrentVillagerUUID() {
            return currentVillagerUUID;
        }

        public Map<String, List<WaypointData>> getWaypoints() {
            return waypoints;
        }
    }
}
