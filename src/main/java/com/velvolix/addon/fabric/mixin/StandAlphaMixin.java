package com.velvolix.addon.fabric.mixin;

import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.renderer.entity.stands.StandEntityRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the render alpha of a non-remote Moody Blues stand, so a free stand
 * does not follow the normal alpha fade and can't start out invisible.
 */
@Mixin(value = StandEntityRenderer.class, remap = false)
public abstract class StandAlphaMixin {

    /**
     * For a non-remote Moody Blues stand: an explicit alpha override wins;
     * otherwise a free stand renders at alpha=1.0.
     */
    @Inject(method = "getAlpha(Lnet/arna/jcraft/api/stand/StandEntity;F)F", at = @At("HEAD"), cancellable = true, remap = false)
    private static void velvoLix$overrideAlphaWhenFree(StandEntity<?, ?> stand, float partialTick, CallbackInfoReturnable<Float> cir) {
        // Any other stand keeps the normal alpha.
        if (!(stand instanceof VelvoLixStandEntity)) {
            return;
        }
        // The explicit override is checked first, so it beats the free-stand default; remote
        // stands always fall through to the normal alpha.
        if (stand.hasAlphaOverride() && !stand.isRemote()) {
            cir.setReturnValue(stand.getAlphaOverride());
            cir.cancel();
            // Returning here keeps the free-stand check below from replacing the override value.
            return;
        }
        // A free stand renders fully opaque instead of fading.
        if (stand.isFree() && !stand.isRemote()) {
            cir.setReturnValue(1.0f);
            cir.cancel();
        }
    }
}
