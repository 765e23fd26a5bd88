/*
 * Registers one item, mimic_dummy, in the addon's deferred item register: an anonymous class_1829
 * built from class_1834.field_8922, 99999 and 0f, whose empty body overrides nothing.
 */
package com.velvolix.addon.common.register;

import com.velvolix.addon.VelvoLixAddon;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_7924;

public interface ItemRegistry {
    DeferredRegister<class_1792> REGISTRY =
            DeferredRegister.create(VelvoLixAddon.MOD_ID, class_7924.field_41197);

    RegistrySupplier<class_1792> MIMIC_DUMMY = REGISTRY.register("mimic_dummy",
            () -> new class_1829(class_1834.field_8922, 99999, 0f, new class_1792.class_1793()) {
            });
}
