// Stand-in for Fabric API's attachment registry.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new HashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> AttachmentType<A> createPersistent(Identifier id, Codec<A> codec) {
        AttachmentType<A> type = new AttachmentType<>(id, codec);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Attachment " + id + " is already registered");
        return type;
    }

    public static AttachmentType<?> getAttachmentType(Identifier id) {
        return TYPES.get(id);
    }
}
