// Stand-in for Architectury API's RegistrySupplier: a registered entry, resolved once its register has run.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final class_2960 id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistrySupplier(class_2960 id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public class_2960 getId() { return id; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("registry object not present: " + id);
        return value;
    }

    T create() { return value = factory.get(); }
}
