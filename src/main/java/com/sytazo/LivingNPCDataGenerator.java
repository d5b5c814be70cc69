/*
 * Data generation entry point: it creates one pack and adds the recipe provider to it, so running
 * datagen writes the recipes that provider defines.
 */
package com.sytazo;

import com.sytazo.datagen.LivingNPCRecipeProvider;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class LivingNPCDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		FabricDataGenerator.Pack pack = fabricDataGenerator.createPack();
		pack.addProvider(LivingNPCRecipeProvider::new);
	}

}
