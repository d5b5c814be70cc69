// Stand-in for Fabric API's recipe provider: writes each recipe's JSON under data/<namespace>/.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;

public abstract class FabricRecipeProvider implements DataProvider {
    protected final FabricDataOutput output;
    private final CompletableFuture<HolderLookup.Provider> registriesFuture;

    public FabricRecipeProvider(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture) {
        this.output = output;
        this.registriesFuture = registriesFuture;
    }

    protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registryLookup, RecipeOutput exporter);

    @Override
    public void run() throws IOException {
        RecipeOutput exporter = (id, json) -> {
            // Recipes go straight to data/<namespace>/<path>.json and no advancement is written.
            // Fabric API places them under data/<namespace>/recipe/ and also writes their unlock
            // advancements.
            Path file = output.outputFolder().resolve("data").resolve(id.namespace()).resolve(id.path() + ".json");
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, json.toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
        createRecipeProvider(registriesFuture.join(), exporter).buildRecipes();
    }
}
