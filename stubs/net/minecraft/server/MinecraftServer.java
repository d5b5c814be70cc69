// Stand-in for Minecraft's server: one flat overworld, a tick loop, a player list, and a save in its folder.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.npc.villager.Villager;

/**
 * A server with one overworld and a player list, whose save holds only the villagers, as JSON in
 * world/entities.json.
 */
public class MinecraftServer {
    private final Path serverDirectory;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    private Path entitiesFile() {
        return serverDirectory.resolve("world").resolve("entities.json");
    }

    /** Loads the villagers saved in the world folder, then fires SERVER_STARTED. */
    public void start() throws IOException {
        if (Files.exists(entitiesFile())) {
            for (JsonElement element : JsonParser.parseString(Files.readString(entitiesFile())).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                JsonArray pos = json.getAsJsonArray("pos");
                Villager villager = new Villager(overworld);
                villager.setUUID(UUID.fromString(json.get("uuid").getAsString()));
                villager.setPos(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble());
                villager.loadAttachments(json.getAsJsonObject("attachments"));
                overworld.addFreshEntity(villager);
            }
        }
        // Only SERVER_STARTED fires; SERVER_STARTING does not.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Writes every villager with its persistent attachments into the world folder. */
    public void save() throws IOException {
        JsonArray entities = new JsonArray();
        for (Villager villager : overworld.getEntitiesOfClass(Villager.class, null)) {
            JsonObject json = new JsonObject();
            json.addProperty("uuid", villager.getUUID().toString());
            JsonArray pos = new JsonArray();
            pos.add(villager.position().x);
            pos.add(villager.position().y);
            pos.add(villager.position().z);
            json.add("pos", pos);
            json.add("attachments", villager.saveAttachments());
            entities.add(json);
        }
        Files.createDirectories(entitiesFile().getParent());
        Files.writeString(entitiesFile(), entities.toString());
    }

    /**
     * Ticks the overworld, then each player, then fires END_SERVER_TICK; unlike Fabric,
     * START_SERVER_TICK never fires.
     */
    public void tick() {
        tickCount++;
        overworld.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            player.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
