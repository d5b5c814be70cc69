/*
 * Checks what the mod has registered by the time the test runs. Item, menu and attachment lookups
 * by livingnpc id must return the very same instances the mod holds, which is why assertSame is
 * used. The route stick must stack to 1 and appear in the Ingredients tab. Each of the five
 * serverbound payloads, and the one clientbound sync payload, must come back equal after transfer
 * through the registry for its direction.
 */
package com.sytazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytazo.attachment.ModAttachments;
import com.sytazo.data.RouteSchedule;
import com.sytazo.gui.ModScreenHandlers;
import com.sytazo.item.ModItems;
import com.sytazo.networking.ClearWaypointsPacket;
import com.sytazo.networking.RemoveWaypointPacket;
import com.sytazo.networking.SetRouteSchedulePacket;
import com.sytazo.networking.SetWaypointStatePacket;
import com.sytazo.networking.SyncWaypointsPacket;
import com.sytazo.networking.ToggleRouteVisibilityPacket;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;

class ModStartTest {
    /**
     * Builds ids in the livingnpc namespace, so every lookup below depends on the exact names the
     * mod registered.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("livingnpc", path);
    }

    @Test
    void startRegistersTheRouteStickTheMenuTheAttachmentAndTheSixPayloads() {
        assertSame(ModItems.ROUTE_STICK, BuiltInRegistries.ITEM.getValue(id("route_stick")));
        assertEquals(1, ModItems.ROUTE_STICK.getDefaultMaxStackSize());
        CreativeModeTabEvents.Output ingredients = new CreativeModeTabEvents.Output();
        // Fires the Ingredients tab's modify event into a fresh Output; the stick is found only if
        // the mod's listener added it.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).invoker().modifyOutput(ingredients);
        assertTrue(ingredients.items.stream().anyMatch(stack -> stack.getItem() == ModItems.ROUTE_STICK));

        assertSame(ModScreenHandlers.NPC_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(id("npc_screen_handler")));
        assertSame(ModAttachments.VILLAGER_ROUTE, AttachmentRegistry.getAttachmentType(id("villager_route")));

        // A random UUID is enough because the payloads only carry it and no villager has to exist.
        UUID villager = UUID.randomUUID();
        // The values are chosen away from defaults where possible, such as a negative z, index 2
        // and NIGHT_ONLY.
        List<CustomPacketPayload> toServer = List.of(new SetWaypointStatePacket(villager, true), new ClearWaypointsPacket(villager),
                new ToggleRouteVisibilityPacket(villager, true), new RemoveWaypointPacket(villager, 2, new BlockPos(1, 64, -3)),
                new SetRouteSchedulePacket(villager, RouteSchedule.NIGHT_ONLY));
        for (CustomPacketPayload payload : toServer) {
            // Records compare field by field, so any field lost or altered during transfer fails
            // this check.
            assertEquals(payload, PayloadTypeRegistry.serverboundPlay().transfer(payload));
        }
        // Two positions, one with a negative x, together with true and DAY_ONLY, check list order,
        // signs and a non-default schedule on the clientbound side.
        SyncWaypointsPacket sync = new SyncWaypointsPacket(villager, List.of(new BlockPos(1, 64, 2), new BlockPos(-5, 70, 9)), true, RouteSchedule.DAY_ONLY);
        assertEquals(sync, PayloadTypeRegistry.clientboundPlay().transfer(sync));
    }
}
