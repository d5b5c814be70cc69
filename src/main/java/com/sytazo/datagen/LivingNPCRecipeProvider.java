/*
 * Generates the mod's crafting data: a shapeless recipe that turns one stick and one emerald into
 * a route stick. The Fabric provider builds an anonymous RecipeProvider around the exporter, and
 * its buildRecipes writes the recipe when the provider runs.
 */
package com.sytazo.datagen;

import com.sytazo.item.ModItems;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricRecipeProvider;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.world.item.Items;

public class LivingNPCRecipeProvider extends FabricRecipeProvider {
	public LivingNPCRecipeProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture) {
		super(output, registriesFuture);
	}

	@Override
	protected RecipeProvider createRecipeProvider(HolderLookup.Provider registryLookup, RecipeOutput exporter) {
		return new RecipeProvider(registryLookup, exporter) {
			@Override
			public void buildRecipes() {
				// The unlockedBy criterion is required, because save throws for a recipe that has
				// no unlock criterion.
				shapeless(RecipeCategory.TOOLS, ModItems.ROUTE_STICK)
						.requires(Items.STICK)
						.requires(Items.EMERALD)
						.unlockedBy(getHasName(Items.STICK), has(Items.STICK))
						.save(output);
			}
		};
	}

	@Override
	public String getName() {
		return "LivingNPC Recipes";
	}
}
