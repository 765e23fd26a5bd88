/*
 * Registers seventeen sound events in the addon's deferred sound register. Every entry follows one
 * pattern: a path string plus a lambda that builds the event with class_3414.method_47908 from
 * VelvoLixAddon.id of that same string. The events are built only once REGISTRY is registered, so
 * get() on any field is meaningful only after that.
 */
package com.velvolix.addon.common.register;

import com.velvolix.addon.VelvoLixAddon;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_3414;
import net.minecraft.class_7924;

/**
 * Each registry path must equal the id passed to VelvoLixAddon.id, so the registered name and
 * the sound event's own id stay identical.
 */
public interface SoundRegistry {

    /**
     * Keyed by class_7924.field_41225 under VelvoLixAddon.MOD_ID. The interface constants are
     * initialised when SoundRegistry is first touched, but each event object is created later,
     * inside REGISTRY's registration.
     */
    DeferredRegister<class_3414> REGISTRY =
            DeferredRegister.create(VelvoLixAddon.MOD_ID, class_7924.field_41225);

    RegistrySupplier<class_3414> VELVOLIX_SUMMON = REGISTRY.register(
            "velvolix_summon",
            () -> class_3414.method_47908(VelvoLixAddon.id("velvolix_summon"))
    );

    RegistrySupplier<class_3414> BARRAGE = REGISTRY.register(
            "barrage",
            () -> class_3414.method_47908(VelvoLixAddon.id("barrage"))
    );

    RegistrySupplier<class_3414> REWIND = REGISTRY.register(
            "rewind",
            () -> class_3414.method_47908(VelvoLixAddon.id("rewind"))
    );

    RegistrySupplier<class_3414> COUNTDOWN = REGISTRY.register(
            "countdown",
            () -> class_3414.method_47908(VelvoLixAddon.id("countdown"))
    );

    RegistrySupplier<class_3414> CAMERA = REGISTRY.register(
            "camera",
            () -> class_3414.method_47908(VelvoLixAddon.id("camera"))
    );

    RegistrySupplier<class_3414> MIMIC_ON = REGISTRY.register(
            "mimic_on",
            () -> class_3414.method_47908(VelvoLixAddon.id("mimic_on"))
    );

    RegistrySupplier<class_3414> MIMIC_OFF = REGISTRY.register(
            "mimic_off",
            () -> class_3414.method_47908(VelvoLixAddon.id("mimic_off"))
    );

    RegistrySupplier<class_3414> SP3 = REGISTRY.register(
            "sp3",
            () -> class_3414.method_47908(VelvoLixAddon.id("sp3"))
    );

    /**
     * Field names run IMPACT_1 to IMPACT_4 while the paths are impact1 to impact4, with no
     * underscore; any lookup by id must use the path form, for example impact3 for IMPACT_3.
     */
    RegistrySupplier<class_3414> IMPACT_1 = REGISTRY.register(
            "impact1",
            () -> class_3414.method_47908(VelvoLixAddon.id("impact1"))
    );

    RegistrySupplier<class_3414> IMPACT_2 = REGISTRY.register(
            "impact2",
            () -> class_3414.method_47908(VelvoLixAddon.id("impact2"))
    );

    RegistrySupplier<class_3414> IMPACT_3 = REGISTRY.register(
            "impact3",
            () -> class_3414.method_47908(VelvoLixAddon.id("impact3"))
    );

    RegistrySupplier<class_3414> IMPACT_4 = REGISTRY.register(
            "impact4",
            () -> class_3414.method_47908(VelvoLixAddon.id("impact4"))
    );

    RegistrySupplier<class_3414> WHIFF = REGISTRY.register(
            "whiff",
            () -> class_3414.method_47908(VelvoLixAddon.id("whiff"))
    );

    RegistrySupplier<class_3414> HEAVY = REGISTRY.register(
            "heavy",
            () -> class_3414.method_47908(VelvoLixAddon.id("heavy"))
    );

    RegistrySupplier<class_3414> LEG_CRUSH = REGISTRY.register(
            "leg_crush",
            () -> class_3414.method_47908(VelvoLixAddon.id("leg_crush"))
    );

    RegistrySupplier<class_3414> KICK_HIT = REGISTRY.register(
            "kick_hit",
            () -> class_3414.method_47908(VelvoLixAddon.id("kick_hit"))
    );

    /**
     * BARRAGE_SWING is a separate event from BARRAGE, with its own id barrage_swing.
     */
    RegistrySupplier<class_3414> BARRAGE_SWING = REGISTRY.register(
            "barrage_swing",
            () -> class_3414.method_47908(VelvoLixAddon.id("barrage_swing"))
    );
}
