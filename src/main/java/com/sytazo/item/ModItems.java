/*
 * Registers the route stick item under the mod's namespace and lists it in the ingredients
 * creative tab. The item is registered by the static field initialiser when the class loads.
 * Calling registerModItems loads the class first, so the item is already registered before the tab
 * listener is added.
 */
package com.sytazo.item;

import com.sytazo.LivingNPC;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

public class ModItems {
	/**
	 * stacksTo(1) keeps each route stick in its own inventory stack.
	 */
	public static final Item ROUTE_STICK = register("route_stick", new Item.Properties().stacksTo(1));
	
	private static Item register(String name, Item.Properties itemProperties) {
		Identifier id = Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, name);
		ResourceKey<Item> itemResourceKey = ResourceKey.create(Registries.ITEM, id);
		// The resource key is set on the properties before the item is built, so the item is
		// created already carrying its registry id.
		Item.Properties properties = itemProperties.setId(itemResourceKey);

		// Every item registered through this helper is a RouteStickItem, whatever name is passed.
		Item item = new RouteStickItem(properties);
		return Registry.register(BuiltInRegistries.ITEM, itemResourceKey, item);
	}
	
	public static void registerModItems() {
		LivingNPC.LOGGER.info(" ### Register Item For livingnpc");
		
		// The listener only runs when the ingredients tab contents are built, adding the stick to
		// that tab.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(itemGroup -> {
			itemGroup.accept(ROUTE_STICK);
		});
	}
}
