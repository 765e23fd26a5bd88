package com.velvolix.addon.mixin;

import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replay-mode HUD, drawn on top of everything:
 * <ul>
 *   <li>A corner-bracket viewfinder frame at the screen edges.</li>
 *   <li>A small viewfinder around the crosshair reflecting Aim Mode: white
 *       normally, smoothly blending to light purple (#D6B4FF) while the
 *       ghost aim is active, fading back to white on release (~0.3s).</li>
 *   <li>Optionally (Replay Time Count): an mm:ss countdown that blinks in
 *       its last seconds, plus a blinking rec dot.</li>
 * </ul>
 */
@Mixin(class_329.class)
public class GuiMixin {

    /**
     * Colours are ARGB with alpha in the top byte.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int AIM_PURPLE = 0xFFD6B4FF; // #D6B4FF
    private static final float AIM_FADE_SECONDS = 0.3f; // white ↔ purple transition time

    /**
     * Shared client-side render clock + blend state for the aim color, so every
     * viewfinder ring animates off the same smooth 0..1 value.
     */
    private static float aimBlend = 0f;
    /**
     * 0 means no previous frame, so the first frame after a reset gets dt 0 and the colour does
     * not jump.
     */
    private static long lastRenderNanos = 0L;

    /**
     * Replay Time Count state. The blink is a TIME period (not a frame-rate
     * toggle) that tightens from 1s → 0.1s as the count approaches 0.
     */
    private static final int REC_DOT_RED = 0xFFFF2A2A;

    // Seconds the countdown starts from.
    private static final int CHASE_TOTAL_SECONDS = 60;
    // Seconds spent ramping the clock up from 0 to CHASE_TOTAL_SECONDS; after
    // that it counts down in real time.
    private static final float CHASE_CLOCK_INTRO_END = 3.2f;
    // Last 5 seconds blink: the blink PERIOD eases from CHASE_BLINK_MAX_PERIOD
    // DOWN to CHASE_BLINK_MIN_PERIOD as the count reaches 0.
    private static final float CHASE_BLINK_FROM_SECONDS = 5f;
    private static final float CHASE_BLINK_MAX_PERIOD = 1.0f;
    private static final float CHASE_BLINK_MIN_PERIOD = 0.1f;

    /**
     * -1 means no count seen since the last reset, so the first chase frame always restarts the
     * interval.
     */
    private static int lastChaseSeconds = -1;
    private static long chaseSecondsChangedNanos = 0L;
    private static float blinkPhase = 0f; // 0..1 within the current period
    private static long lastBlinkNanos = 0L;

    @Inject(method = "render", at = @At("TAIL"))
    private void moody_blues$drawReplayFrame(class_332 graphics, float partialTick, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn without a player or while the GUI is hidden.
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;
        var stand = JUtils.getStand(mc.field_1724);
        if (!(stand instanceof VelvoLixStandEntity sb) || !sb.isReplaying()) {
            // Resetting here makes the next replay start white with a fresh clock.
            aimBlend = 0f;
            lastRenderNanos = 0L;
            return; // state guard: not replaying, no effects
        }
        int w = mc.method_22683().method_4486();
        int h = mc.method_22683().method_4502();

        int centerColor = moody_blues$aimColor(sb.isAimingGhost());

        // Edge framing
        moody_blues$drawViewFinder(graphics, 10, 10, w - 10, h - 10, 2, 30, WHITE);
        // Small crosshair frame
        moody_blues$drawViewFinder(graphics, w / 2 - 20, h / 2 - 20, w / 2 + 20, h / 2 + 20, 1, 10, centerColor);

        if (sb.isChaseHudOn()) {
            moody_blues$drawChaseHud(graphics, mc, w, sb.getChaseSeconds(), partialTick);
        } else {
            // Cleared so the next time the HUD turns on, the interval timing and blink restart.
            lastChaseSeconds = -1;
            chaseSecondsChangedNanos = 0L;
            blinkPhase = 0f;
            lastBlinkNanos = 0L;
        }
    }

    private static void moody_blues$drawChaseHud(class_332 graphics, class_310 mc, int w,
                                                 int seconds, float partialTick) {
        long now = System.nanoTime();
        // Every change of the server's second count restarts the interval, and
        // the fraction of a second since then is added on top, so the clock
        // advances smoothly between integer steps.
        if (seconds != lastChaseSeconds || chaseSecondsChangedNanos == 0L) {
            lastChaseSeconds = seconds;
            chaseSecondsChangedNanos = now;
        }
        // Clamped to 1 so a late server update cannot run the clock past the next whole second.
        float frac = Math.min(1f, (now - chaseSecondsChangedNanos) / 1_000_000_000f);
        float elapsed = seconds + frac; // fractional seconds elapsed since rewind start

        float shown;
        if (elapsed < CHASE_CLOCK_INTRO_END) {
            // Linear ramp from 0 up to CHASE_TOTAL_SECONDS over the intro.
            shown = CHASE_TOTAL_SECONDS * Math.max(0f, elapsed) / CHASE_CLOCK_INTRO_END;
        } else {
            // Example: elapsed 13.2 gives 60 - 10 = 50; the value holds at 0 from elapsed 63.2
            // onward.
            shown = Math.max(0f, CHASE_TOTAL_SECONDS - (elapsed - CHASE_CLOCK_INTRO_END));
        }
        int display = (int) shown;

        // Last seconds: a continuous time-period blink that tightens toward
        // rapid flashing as shown → 0.
        boolean visible = true;
        if (elapsed >= CHASE_CLOCK_INTRO_END && shown <= CHASE_BLINK_FROM_SECONDS) {
            float dt = lastBlinkNanos == 0L ? 0f
                    : Math.min(CHASE_BLINK_MIN_PERIOD, (now - lastBlinkNanos) / 1_000_000_000f);
            float period = CHASE_BLINK_MIN_PERIOD
                    + (CHASE_BLINK_MAX_PERIOD - CHASE_BLINK_MIN_PERIOD) * (shown / CHASE_BLINK_FROM_SECONDS);
            blinkPhase = (blinkPhase + dt / period) % 1f;
            visible = blinkPhase < 0.5f; // on/off equally across the period
        } else {
            // Reset so each blink window starts in the visible half.
            blinkPhase = 0f;
        }
        // Updated every frame, even outside the window, so the first blink frame's dt covers only
        // one frame.
        lastBlinkNanos = now;

        if (visible) {
            // Example: display 60 prints "01:00" and 9 prints "00:09".
            String clock = String.format("%02d:%02d", display / 60, display % 60);
            float scale = 2.0f;
            // Measured unscaled and then doubled, so the 2x text is centred on screen.
            int textWidth = (int) (mc.field_1772.method_1727(clock) * scale);
            // Push and pop keep the translate and scale limited to the clock text.
            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416((w - textWidth) / 2f, 16f, 0f);
            graphics.method_51448().method_22905(scale, scale, 1f);
            graphics.method_51433(mc.field_1772, clock, 0, 0, WHITE, true);
            graphics.method_51448().method_22909();
        }

        // Rec dot: 6px solid red, blinking off the world game-tick clock
        // (10 ticks on, 10 ticks off).
        long gameTime = mc.field_1687 != null ? mc.field_1687.method_8510() : 0L;
        // At 20 ticks per second this is half a second on and half a second off.
        if (gameTime % 20 < 10) {
            int dotSize = 6;
            int x = w - 24;
            int y = 20;
            graphics.method_25294(x, y, x + dotSize, y + dotSize, REC_DOT_RED);
        }
    }

    /**
     * Returns #D6B4FF while the ghost aim is active and plain white when
     * released, blending smoothly over AIM_FADE_SECONDS so white→purple and
     * purple→white both fade instead of snapping.
     */
    private static int moody_blues$aimColor(boolean aiming) {
        long now = System.nanoTime();
        // dt is capped at 0.1 s, so after a long frame gap the colour moves at most a third of the
        // way.
        float dt = lastRenderNanos == 0L ? 0f : Math.min(0.1f, (now - lastRenderNanos) / 1_000_000_000f);
        lastRenderNanos = now;
        float target = aiming ? 1f : 0f;
        float step = dt / AIM_FADE_SECONDS;
        // Moves at most one step toward the target, so a full swing takes AIM_FADE_SECONDS.
        aimBlend += Math.max(-step, Math.min(step, target - aimBlend));
        aimBlend = Math.max(0f, Math.min(1f, aimBlend));

        int a = 0xFF;
        // Example at blend 0.5: red is 255 - 41 * 0.5 = 234 and green is 255 - 75 * 0.5 = 217.
        int r = (int) (0xFF + (0xD6 - 0xFF) * aimBlend);
        int g = (int) (0xFF + (0xB4 - 0xFF) * aimBlend);
        // Blue is the same in both colours, so it always stays 0xFF.
        int b = (int) (0xFF + (0xFF - 0xFF) * aimBlend);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Draws a viewfinder frame as four L-shaped corner brackets. */
    private static void moody_blues$drawViewFinder(class_332 graphics, int x1, int y1, int x2, int y2,
                                                   int thickness, int gap, int color) {
        // Top-left
        graphics.method_25294(x1, y1, x1 + gap, y1 + thickness, color);
        // gap is the arm length and thickness the line width; the two arms of each corner overlap
        // in its corner square.
        graphics.method_25294(x1, y1, x1 + thickness, y1 + gap, color);
        // Top-right
        graphics.method_25294(x2 - gap, y1, x2, y1 + thickness, color);
        graphics.method_25294(x2 - thickness, y1, x2, y1 + gap, color);
        // Bottom-left
        graphics.method_25294(x1, y2 - thickness, x1 + gap, y2, color);
        graphics.method_25294(x1, y2 - gap, x1 + thickness, y2, color);
        // Bottom-right
        graphics.method_25294(x2 - gap, y2 - thickness, x2, y2, color);
        graphics.method_25294(x2 - thickness, y2 - gap, x2, y2, color);
    }
}
