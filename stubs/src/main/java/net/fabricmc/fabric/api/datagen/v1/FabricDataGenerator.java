// Stand-in for Fabric API's data generator: packs of providers, run into one output folder.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2405;

public final class FabricDataGenerator {
    private final FabricDataOutput output;
    private final List<class_2405> providers = new ArrayList<>();

    public FabricDataGenerator(Path root) { output = new FabricDataOutput(root); }

    public Pack createPack() { return new Pack(); }

    public void run() throws IOException {
        // Each provider gets the bare output root in the order it was added, while Minecraft's
        // providers write through a caching writer.
        for (class_2405 provider : providers) provider.method_10319(output.root());
    }

    public final class Pack {
        public <T extends class_2405> T addProvider(Factory<T> factory) {
            T provider = factory.create(output);
            providers.add(provider);
            return provider;
        }

        @FunctionalInterface
        public interface Factory<T extends class_2405> {
            T create(FabricDataOutput output);
        }
    }
}
