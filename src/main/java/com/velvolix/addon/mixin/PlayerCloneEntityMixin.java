package com.velvolix.addon.mixin;

import com.velvolix.addon.common.register.ItemRegistry;

import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.minecraft.class_1304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops a player clone that holds {@link ItemRegistry#MIMIC_DUMMY} in its
 * main hand from picking up loot, by cancelling {@code canPickUpLoot} at HEAD.
 */
@Mixin(PlayerCloneEntity.class)
public abstract class PlayerCloneEntityMixin {

    /**
     * cancellable is required for setReturnValue to short-circuit the method.
     */
    @Inject(method = "canPickUpLoot", at = @At("HEAD"), cancellable = true)
    private void velvolix$disablePickupForMimicClone(CallbackInfoReturnable<Boolean> cir) {
        // The blocking decision depends only on what the clone holds in its main hand.
        PlayerCloneEntity self = (PlayerCloneEntity) (Object) this;
        // Only block pickup for the mimic clone; other clones keep the
        // default behaviour.
        if (self.method_6118(class_1304.field_6173).method_31574(ItemRegistry.MIMIC_DUMMY.get())) {
            // Sets a value only for the mimic clone; otherwise the original method runs as usual.
            cir.setReturnValue(false);
        }
    }
}
