package com.velvolix.addon.fabric.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.JClientConfig;
import net.arna.jcraft.client.gui.hud.JCraftAbilityHud;
import net.arna.jcraft.common.util.CooldownType;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the stand-dependent parts of JCraft's ability HUD while Moody Blues
 * is mimicking, and draws a Mirror Light icon instead.
 * <p>
 * Implemented as a redirect on {@link JUtils#getStand} INSIDE render —
 * every stand-dependent gate in the method stays false while mimic is up,
 * while the rest of the method keeps running.
 */
@Mixin(JCraftAbilityHud.class)
public abstract class JCraftAbilityHudMixin {

	/**
	 * Applies to every getStand call inside render, so each stand-dependent branch sees the
	 * redirected value, not just the first.
	 */
	@Redirect(method = "render",
			at = @At(value = "INVOKE",
					target = "Lnet/arna/jcraft/common/util/JUtils;getStand(Lnet/minecraft/world/entity/LivingEntity;)Lnet/arna/jcraft/api/stand/StandEntity;"))
	private static StandEntity<?, ?> velvoLix$specHudWhileMimicking(class_1309 entity) {
		StandEntity<?, ?> stand = JUtils.getStand(entity);
		// Returning null makes render treat a mimicking player as standless; every other stand,
		// including a non-mimicking Moody Blues, passes through unchanged.
		return stand instanceof VelvoLixStandEntity mb && mb.isMimicking() ? null : stand;
	}

	/** {@code getCooldownProgress(CooldownType)} — drives the progress fill. */
	@Invoker("getCooldownProgress")
	public static double velvoLix$getCooldownProgress(CooldownType type) {
		// Mixin supplies the real body; this throw is reached only if the invoker was not applied.
		throw new AssertionError();
	}

	/** The HUD's private fade counter — reset so the icon shows while on cooldown. */
	@Accessor("timeSinceNoCooldowns")
	public static void velvoLix$setTimeSinceNoCooldowns(int ticks) {
		// Mixin supplies the real body; this throw is reached only if the accessor was not
		// applied.
		throw new AssertionError();
	}

	/**
	 * Renders an icon for Mirror Light on the player's own HUD while
	 * mimicking, appended after the rest of the HUD.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private static void velvoLix$renderMirrorLightIcon(class_332 graphics, CallbackInfo ci) {
		class_310 mc = class_310.method_1551();
		// Nothing to draw without a local player.
		if (mc.field_1724 == null) return;
		var stand = JUtils.getStand(mc.field_1724);
		if (!(stand instanceof VelvoLixStandEntity sb) || !sb.isMimicking()) return;

		JClientConfig config = JClientConfig.getInstance();
		// Honours the same icon-HUD toggle and NEVER duration as the rest of the ability HUD.
		if (!config.isIconHud() || config.getUiDuration() == JClientConfig.UIDuration.NEVER) return;

		double progress = velvoLix$getCooldownProgress(CooldownType.STAND_LIGHT);
		boolean onCooldown = progress > 0.0;
		// Off cooldown the icon shows faintly (0.1) only with peek-all-moves on; otherwise alpha
		// is 0 and the early return skips drawing.
		float alpha = onCooldown ? 1.0f : (config.isIconHudPeekAllMoves() ? 0.1f : 0.0f);

		if (alpha <= 0.0f) return;

		if (onCooldown) {
			velvoLix$setTimeSinceNoCooldowns(0); // force the fade to show at 1.0 alpha
		}

		int screenW = mc.method_22683().method_4486();
		boolean middle = config.getUiPosition() == JClientConfig.UIPos.MIDDLE;
		int sz = 48;
		int offset = 16;
		int cx = JCraftAbilityHud.getHudX(screenW, sz);
		// For example, 16 in the default position and 104 in the MIDDLE position.
		int cy = offset + (middle ? 88 : 0);

		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
		JCraftAbilityHud.renderBorder(graphics, cx, cy);
		JCraftAbilityHud.renderIcon(graphics, cx, cy, sb.getStandType().getId(), "light");
		if (onCooldown) {
			JCraftAbilityHud.renderCooldown(graphics, progress, cx, cy);
		}
		// Restores full white so later rendering is not tinted by this icon's alpha.
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
