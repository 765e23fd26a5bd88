// Stand-in for JCraft's move set data provider: writes each move set as data/<ns>/movesets/<path>.json.
package net.arna.jcraft.api.datagen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;

public abstract class JCraftMoveSetProvider<A extends IAttacker<? extends A, ?>, S extends Enum<S>> implements class_2405 {
    private final Codec<MoveMap.Entry<A, S>> entryCodec;

    protected JCraftMoveSetProvider(FabricDataOutput output, Codec<MoveMap.Entry<A, S>> entryCodec, class_2960 standTypeId) {
        this.entryCodec = entryCodec;
    }

    protected abstract void configureMoveSets(Consumer<MoveSet<A, S>> provider);

    /**
     * Writes each file at once under the given path and returns nothing, whereas Minecraft's data
     * provider run takes a writer and returns a future.
     */
    @Override
    public void method_10319(Path root) throws IOException {
        List<MoveSet<A, S>> sets = new ArrayList<>();
        configureMoveSets(sets::add);
        for (MoveSet<A, S> set : sets) {
            JsonObject json = new JsonObject();
            set.getMoveMap().asMap().forEach((key, entry) -> json.add(key.name(), entryCodec.encodeStart(JsonOps.INSTANCE, entry).getOrThrow()));
            write(root, "movesets", set.getId(), json);
        }
    }

    static void write(Path root, String folder, class_2960 id, JsonObject json) throws IOException {
        Path file = root.resolve("data").resolve(id.namespace()).resolve(folder).resolve(id.path() + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        standin.Out.print("datagen: wrote %s", root.relativize(file).toString().replace('\\', '/'));
    }
}
