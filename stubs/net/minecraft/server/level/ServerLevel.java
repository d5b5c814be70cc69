// Stand-in for Minecraft's ServerLevel: entities by UUID and box, time, and particles sent to one player.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void addFreshEntity(Entity entity) {
        // An entity with a UUID already present replaces the old one; Minecraft refuses it.
        entities.put(entity.getUUID(), entity);
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    /** Entities of the class whose box meets {@code box}; all of them for a null box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && (box == null || box.intersects(entity.getBoundingBox()))) found.add(type.cast(entity));
        }
        return found;
    }

    /**
     * Unlike Minecraft, this checks no distance, and it ignores the count, the spreads and the
     * speed.
     */
    public boolean sendParticles(ServerPlayer player, SimpleParticleType type, boolean overrideLimiter, boolean alwaysShow,
            double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        if (player.level() != this || player.connection == null) return false;
        player.connection.handleParticle(type, x, y, z);
        return true;
    }

    public void tick() {
        gameTime++;
        dayTime++;
        // Removal happens before the entities tick, so an entity discarded during a tick stays
        // until the next one.
        entities.values().removeIf(entity -> !entity.isAlive());
        for (Entity entity : List.copyOf(entities.values())) {
            entity.tick();
        }
    }
}
