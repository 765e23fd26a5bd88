/*
 * Exposes two fields of JCraft's client-side clone player entity without remapping: the static set
 * of these entities, and each instance's clone entity.
 */
package com.velvolix.addon.fabric.mixin;

import java.util.Set;

import net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity;
import net.arna.jcraft.common.entity.PlayerCloneEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = PlayerCloneClientPlayerEntity.class, remap = false)
public interface PlayerCloneClientPlayerEntityAccessor {
    
    @Accessor(value = "entities", remap = false)
    static Set<PlayerCloneClientPlayerEntity> velvolix$getEntities() {
        // Mixin replaces this body when it applies the accessor, so the throw only runs if the
        // accessor is not applied.
        throw new AssertionError();
    }
    
    @Accessor(value = "clone", remap = false)
    PlayerCloneEntity velvolix$getClone();
}
