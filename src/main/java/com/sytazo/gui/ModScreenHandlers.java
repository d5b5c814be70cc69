/*
 * Registers the menu type that opens the NPC screen, with a factory that builds an
 * NPCScreenHandler from VillagerData decoded by VillagerData.PACKET_CODEC.
 */
package com.sytazo.gui;

import com.sytazo.LivingNPC;
import com.sytazo.data.VillagerData;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ModScreenHandlers {
    public static final ExtendedMenuType<NPCScreenHandler, VillagerData> NPC_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "npc_screen_handler"),
            new ExtendedMenuType<>((syncId, inventory, data) ->
                    new NPCScreenHandler(syncId, inventory, data), VillagerData.PACKET_CODEC));

    /**
     * Only logs, but calling it loads this class, which runs the static registration above.
     */
    public static void registerScreenHandlers() {
        LivingNPC.LOGGER.debug("Registered NPC screen handler");
    }
}
