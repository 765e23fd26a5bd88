/*
 * Changes the JCraft ability HUD while the player's stand is a VelvoLixStandEntity that is
 * mimicking. The redirect makes render's own getStand lookup return null in that case. After
 * render finishes, the TAIL inject draws one extra "light" icon, using the stand type's id, with a
 * cooldown overlay taken from STAND_LIGHT. The invoker and accessor stubs reach private static
 * members of JCraftAbilityHud. Mixin replaces their bodies, so the AssertionError is thrown only
 * if the mixin was not applied.
 */
package com.velvolix.addon.forge.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.JClientConfig;
import net.arna.jcraft.client.gui.hud.JCraftAbilityHud;
import net.arna.jcraft.common.util.CooldownType;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = JCraftAbilityHud.class, remap = false)
public abstract class JCraftAbilityHudMixin {
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/arna/jcraft/common/util/JUtils;getStand(Lnet/minecraft/world/entity/LivingEntity;)Lnet/arna/jcraft/api/stand/StandEntity;"))
    private static StandEntity<?, ?> velvoLix$specHudWhileMimicking(LivingEntity entity) {
        StandEntity<?, ?> stand = JUtils.getStand(entity);
        // Null is returned only when the stand is this addon's type and is mimicking; any other
        // stand passes through unchanged.
        if (stand instanceof VelvoLixStandEntity mbStand && mbStand.isMimicking()) return null;
        return stand;
    }

    @Invoker("getCooldownProgress")
    public static double velvoLix$getCooldownProgress(CooldownType type) {
        throw new AssertionError();
    }

    @Accessor("timeSinceNoCooldowns")
    public static void velvoLix$setTimeSinceNoCooldowns(int ticks) {
        throw new AssertionError();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private static void velvoLix$renderMirrorLightIcon(GuiGraphics context, CallbackInfo ci) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null) return;

        // This calls JUtils.getStand directly rather than through the redirect, so it sees the
        // real stand even while mimicking.
        StandEntity<?, ?> stand = JUtils.getStand(client.f_91074_);
        if (!(stand instanceof VelvoLixStandEntity mbStand) || !mbStand.isMimicking()) return;

        JClientConfig config = JClientConfig.getInstance();
        if (!config.isIconHud() || config.getUiDuration() == JClientConfig.UIDuration.NEVER) return;

        double cooldown = velvoLix$getCooldownProgress(CooldownType.STAND_LIGHT);
        boolean onCooldown = cooldown > 0.0;
        // On cooldown the icon is drawn opaque. Otherwise it is drawn at 0.1 when peek-all is
        // enabled, or at 0, which makes the next line return before anything is drawn.
        float alpha = onCooldown ? 1.0F : (config.isIconHudPeekAllMoves() ? 0.1F : 0.0F);
        if (alpha <= 0.0F) return;

        // Resets timeSinceNoCooldowns on every frame in which the light move is still cooling
        // down.
        if (onCooldown) velvoLix$setTimeSinceNoCooldowns(0);

        boolean middle = config.getUiPosition() == JClientConfig.UIPos.MIDDLE;
        int iconX = JCraftAbilityHud.getHudX(client.m_91268_().m_85445_(), 48);
        // Gives 16 normally, or 0 + 88 + 16 = 104 when the HUD position is MIDDLE.
        int iconY = 0 + (middle ? 88 : 0) + 16;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        JCraftAbilityHud.renderBorder(context, iconX, iconY);
        JCraftAbilityHud.renderIcon(context, iconX, iconY, stand.getStandType().getId(), "light");
        if (onCooldown) JCraftAbilityHud.renderCooldown(context, cooldown, iconX, iconY);
        // Restores opaque white so that later rendering does not inherit this icon's alpha.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
