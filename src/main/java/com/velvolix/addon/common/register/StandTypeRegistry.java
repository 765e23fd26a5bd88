package com.velvolix.addon.common.register;

import com.velvolix.addon.VelvoLixAddon;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.stand.StandType;

public interface StandTypeRegistry {

    DeferredRegister<StandType> REGISTRY =
            DeferredRegister.create(VelvoLixAddon.MOD_ID, JRegistries.STAND_TYPE_REGISTRY_KEY);

    /**
     * This entry passes a full id from VelvoLixAddon.id to register. It takes
     * EntityTypeRegistry.MOODY_BLUES as a supplier, so that entity type need not exist yet.
     */
    RegistrySupplier<StandType> MOODY_BLUES =
            REGISTRY.register(VelvoLixAddon.id("moody_blues"),
                    () -> StandType.of(
                            VelvoLixAddon.id("moody_blues"),
                            EntityTypeRegistry.MOODY_BLUES
                    ));
}
