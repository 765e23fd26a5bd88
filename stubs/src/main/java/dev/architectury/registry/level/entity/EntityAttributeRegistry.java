// Stand-in for Architectury API's EntityAttributeRegistry: default attributes per entity type.
package dev.architectury.registry.level.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class EntityAttributeRegistry {
    public static final Map<class_1299<?>, class_5132.class_5133> ATTRIBUTES = new LinkedHashMap<>();

    private EntityAttributeRegistry() {}

    public static void register(Supplier<? extends class_1299<? extends class_1309>> type, Supplier<class_5132.class_5133> attributes) {
        ATTRIBUTES.put(type.get(), attributes.get());
    }
}
