package com.sytazo.attachment;

import com.sytazo.LivingNPC;
import com.sytazo.data.VillagerRouteData;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;

public class ModAttachments {
    /**
     * Persists on whichever Villager entity it's attached to, across server restarts.
     */
    public static final AttachmentType<VillagerRouteData> VILLAGER_ROUTE = AttachmentRegistry.createPersistent(
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "villager_route"),
            VillagerRouteData.CODEC
    );

    public static void register() {
        // Static fields above are initialized on first access; calling this from the mod
        // initializer just makes that explicit and guarantees registration happens.
    }
}
