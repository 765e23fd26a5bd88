/*
 * Runs at the start of StandEntityRenderer.getAlpha and changes the result only for
 * VelvoLixStandEntity stands that are not remote. Such a stand returns its alpha override when one
 * is set, and otherwise returns 1.0 when free. In every other case the original method runs.
 */
package com.velvolix.addon.forge.mixin;

import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.renderer.entity.stands.StandEntityRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StandEntityRenderer.class, remap = false)
public abstract class StandAlphaMixin {
    @Inject(method = "getAlpha(Lnet/arna/jcraft/api/stand/StandEntity;F)F", at = @At("HEAD"), cancellable = true, remap = false)
    private static void velvoLix$overrideAlphaWhenFree(StandEntity<?, ?> stand, float tickDelta, CallbackInfoReturnable<Float> cir) {
        if (!(stand instanceof VelvoLixStandEntity)) return;
        // The override is checked before the free state, so a free stand that also has an override
        // returns the override value.
        if (stand.hasAlphaOverride() && !stand.isRemote()) {
            cir.setReturnValue(stand.getAlphaOverride());
            cir.cancel();
            return;
        }
        if (stand.isFree() && !stand.isRemote()) {
            cir.setReturnValue(1.0F);
            cir.cancel();
        }
    }
}
