// Stand-in for JCraft's stand data provider: writes each stand's data as data/<ns>/stand_data/<path>.json.
package net.arna.jcraft.api.datagen;

import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.arna.jcraft.api.stand.StandData;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;

public abstract class JCraftStandDataProvider implements class_2405 {
    protected JCraftStandDataProvider(FabricDataOutput output) {}

    protected abstract void configure(BiConsumer<class_2960, StandData> provider);

    /**
     * Writes at once under the given path, whereas Minecraft's provider run takes a writer and
     * returns a future.
     */
    @Override
    public void method_10319(Path root) throws IOException {
        Map<class_2960, StandData> all = new LinkedHashMap<>();
        configure(all::put);
        for (Map.Entry<class_2960, StandData> e : all.entrySet()) {
            JCraftMoveSetProvider.write(root, "stand_data", e.getKey(),
                    StandData.CODEC.encodeStart(JsonOps.INSTANCE, e.getValue()).getOrThrow().getAsJsonObject());
        }
    }
}
