// Stand-in for Architectury API's DeferredRegister: collects entries and registers them when asked.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class DeferredRegister<T> {
    private final String modId;
    private final class_5321<? extends class_2378<T>> key;
    private final List<RegistrySupplier<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId, class_5321<? extends class_2378<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<? extends class_2378<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String path, Supplier<? extends R> supplier) {
        return register(new class_2960(modId, path), supplier);
    }

    public <R extends T> RegistrySupplier<R> register(class_2960 id, Supplier<? extends R> supplier) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(id, supplier);
        entries.add(entry);
        return entry;
    }

    /**
     * A second call registers every entry again in this stub, while Architectury's
     * DeferredRegister throws IllegalStateException when register() is called twice.
     */
    public void register() {
        class_2378<T> registry = class_2378.of(key);
        for (RegistrySupplier<? extends T> entry : entries) registry.register(entry.getId(), entry.create());
    }
}
