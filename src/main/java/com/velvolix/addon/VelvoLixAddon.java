/*
 * Holds the mod's namespace, an identifier helper and the one-time common setup, which registers
 * each content registry in a fixed order and finishes with entity attributes.
 */
package com.velvolix.addon;

import com.velvolix.addon.common.register.EntityTypeRegistry;
import com.velvolix.addon.common.register.ItemRegistry;
import com.velvolix.addon.common.register.MoveTypeRegistry;
import com.velvolix.addon.common.register.ParticleRegistry;
import com.velvolix.addon.common.register.SoundRegistry;
import com.velvolix.addon.common.register.StandTypeRegistry;

import net.minecraft.class_2960;

public final class VelvoLixAddon {
    public static final String MOD_ID = "moody_blues";
    public static final String BASE_CONTROLLER = "base_controller";

    /**
     * Pairs MOD_ID with the given path, so id("x") yields a class_2960 in the "moody_blues"
     * namespace with path "x".
     */
    public static class_2960 id(final String path) {
        return new class_2960(MOD_ID, path);
    }

    public static void init() {
        SoundRegistry.REGISTRY.register();
        ItemRegistry.REGISTRY.register();
        ParticleRegistry.REGISTRY.register();

        MoveTypeRegistry.REGISTRY.register();

        EntityTypeRegistry.REGISTRY.register();
        StandTypeRegistry.REGISTRY.register();

        // Kept last, after the entity type registry has been registered.
        EntityTypeRegistry.registerAttributes();
    }
}
