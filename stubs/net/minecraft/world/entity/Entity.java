// Stand-in for Minecraft's Entity: position, UUID, a tick and Fabric's data attachments.
package net.minecraft.world.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private UUID uuid = UUID.randomUUID();
    /**
     * The start position is (0, 64, 0), not Minecraft's origin.
     */
    private Vec3 position = new Vec3(0, Level.GROUND_Y, 0);
    private boolean removed;
    /**
     * Seeded from the first UUID, so setUUID does not change it, unlike Minecraft's unseeded
     * random.
     */
    private final RandomSource random = RandomSource.create(uuid.getLeastSignificantBits());

    protected Entity(Level level) {
        this.level = level;
    }

    public void tick() {
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public AABB getBoundingBox() {
        // The box is a fixed 0.6 by 1.8 for every entity; Minecraft's depends on the entity type.
        return new AABB(position.x - 0.3D, position.y, position.z - 0.3D, position.x + 0.3D, position.y + 1.8D, position.z + 0.3D);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean hasAttached(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        return (A) attachments.getOrDefault(type, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    /** Each persistent attachment, written through its codec. */
    @SuppressWarnings("unchecked")
    public JsonObject saveAttachments() {
        JsonObject json = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.persistenceCodec() != null) {
                json.add(type.identifier().toString(), ((Codec<Object>) type.persistenceCodec()).encodeStart(value));
            }
        });
        return json;
    }

    public void loadAttachments(JsonObject json) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            AttachmentType<?> type = AttachmentRegistry.getAttachmentType(Identifier.parse(entry.getKey()));
            if (type == null || type.persistenceCodec() == null) continue;
            DataResult<?> value = type.persistenceCodec().parse(entry.getValue());
            value.result().ifPresent(v -> attachments.put(type, v));
        }
    }
}
