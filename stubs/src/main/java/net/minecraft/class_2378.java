// Stand-in for Minecraft's Registry (intermediary class_2378): ids to values, one registry per key.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    public static final Map<class_2960, class_2378<?>> ALL = new LinkedHashMap<>();
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> of(class_5321<? extends class_2378<T>> key) {
        // Creates an empty registry the first time a key is asked for, where Minecraft's
        // registries are made up front.
        return (class_2378<T>) ALL.computeIfAbsent(key.value(), id -> new class_2378<>());
    }

    public <V extends T> V register(class_2960 id, V value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("duplicate id " + id);
        return value;
    }

    public T get(class_2960 id) { return entries.get(id); }

    public class_2960 getId(Object value) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    public Map<class_2960, T> entries() { return Collections.unmodifiableMap(entries); }
}
