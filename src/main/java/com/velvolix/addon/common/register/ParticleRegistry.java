package com.velvolix.addon.common.register;

import com.velvolix.addon.VelvoLixAddon;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_7924;

public interface ParticleRegistry {

    DeferredRegister<class_2396<?>> REGISTRY =
            DeferredRegister.create(VelvoLixAddon.MOD_ID, class_7924.field_41210);

    RegistrySupplier<class_2400> MIMIC_BURST =
            REGISTRY.register("mimic_burst", () -> new class_2400(false) {
                // Returns this particle type itself; the raw class_2396 return type is what
                // lets this override compile, hence the suppression. RECORD_STAR repeats the same
                // override.
                @SuppressWarnings("rawtypes")
                @Override
                public class_2396 method_10295() {
                    return this;
                }
            });

    RegistrySupplier<class_2400> RECORD_STAR =
            REGISTRY.register("record_star", () -> new class_2400(false) {
                @SuppressWarnings("rawtypes")
                @Override
                public class_2396 method_10295() {
                    return this;
                }
            });
}
