/*
 * Declares a Mixin accessor interface that exposes PlayerCloneClientPlayerEntity's static
 * "entities" set and each instance's "clone" field. Mixin supplies the body of the static stub.
 */
package com.velvolix.addon.forge.mixin;

import java.util.Set;

import net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity;
import net.arna.jcraft.common.entity.PlayerCloneEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = PlayerCloneClientPlayerEntity.class, remap = false)
public interface PlayerCloneClientPlayerEntityAccessor {
    @Accessor(value = "entities", remap = false)
    static Set<PlayerCloneClientPlayerEntity> velvolix$getEntities() {
        throw new AssertionError();
    }
    
    @Accessor(value = "clone", remap = false)
    PlayerCloneEntity velvolix$getClone();
}
