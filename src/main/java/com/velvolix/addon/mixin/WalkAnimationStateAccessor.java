package com.velvolix.addon.mixin;

import net.minecraft.class_8080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setters for the speedOld and position fields of vanilla's WalkAnimationState.
 */
@Mixin(class_8080.class)
public interface WalkAnimationStateAccessor {
    /**
     * Mixin generates setters that write these vanilla fields directly, with no side effects.
     */
    @Accessor("speedOld")
    void moody$setSpeedOld(float speedOld);

    @Accessor("position")
    void moody$setPosition(float position);
}
