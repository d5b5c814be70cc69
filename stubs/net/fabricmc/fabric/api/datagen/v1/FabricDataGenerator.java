// Stand-in for Fabric API's data generator: runs the providers of the fabric-datagen entrypoints.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;

public final class FabricDataGenerator {
    private final FabricDataOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    private FabricDataGenerator(Path outputFolder) {
        this.output = new FabricDataOutput(outputFolder);
    }

    /** Calls every fabric-datagen entrypoint, then runs the providers they added, writing under {@code outputFolder}. */
    public static void run(Path outputFolder) throws IOException {
        FabricDataGenerator generator = new FabricDataGenerator(outputFolder);
        Knot.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(e -> e.onInitializeDataGenerator(generator));
        for (DataProvider provider : generator.providers) {
            provider.run();
        }
    }

    public Pack createPack() {
        return new Pack();
    }

    public final class Pack {
        public <T extends DataProvider> T addProvider(RegistryDependentFactory<T> factory) {
            // The registries future is already complete and holds a lookup that overrides nothing,
            // not the game's registries as in Fabric API.
            T provider = factory.create(output, CompletableFuture.completedFuture(new HolderLookup.Provider() {
            }));
            providers.add(provider);
            return provider;
        }
    }

    public interface RegistryDependentFactory<T extends DataProvider> {
        T create(FabricDataOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture);
    }
}
