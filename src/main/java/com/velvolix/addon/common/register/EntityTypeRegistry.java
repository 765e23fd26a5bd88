/*
 * Declares the addon's only entity type, the Moody Blues stand, in a deferred register and
 * attaches its attribute builder. registerAttributes has to be called for the attributes to be
 * attached.
 */
package com.velvolix.addon.common.register;

import com.velvolix.addon.VelvoLixAddon;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import dev.architectury.registry.level.entity.EntityAttributeRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_7924;

public interface EntityTypeRegistry {
    DeferredRegister<class_1299<?>> REGISTRY =
            DeferredRegister.create(VelvoLixAddon.MOD_ID, class_7924.field_41266);

    /**
     * The factory ignores its type argument and builds VelvoLixStandEntity from the level alone;
     * the registry path and the string passed to method_5905 are both moody_blues.
     */
    RegistrySupplier<class_1299<VelvoLixStandEntity>> MOODY_BLUES =
            REGISTRY.register("moody_blues", () -> class_1299.class_1300
                    .method_5903((type, level) -> new VelvoLixStandEntity(level), class_1311.field_6294)
                    .method_17687(0.6f, 1.8f)
                    .method_5905("moody_blues"));

    // Registers the default mob attributes for the stand entity.
    static void registerAttributes() {
        EntityAttributeRegistry.register(MOODY_BLUES, class_1308::method_26828);
    }
}
