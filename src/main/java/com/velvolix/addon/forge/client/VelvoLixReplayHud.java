package com.velvolix.addon.forge.client;

import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** First-person HUD while Moody Blues' replay is active: a four-corner view-finder frame, a center scope
 *  that fades from white to purple while a ghost is aimed at, and, while the chase HUD is on, a
 *  {@code mm:ss} clock with a blinking red "REC" dot. */
public final class VelvoLixReplayHud {
    private VelvoLixReplayHud() {}

    /** Plain view-finder white. */
    private static final int WHITE = 0xFFFFFFFF;
    /** Aiming scope tint, light purple. */
    private static final int AIM_PURPLE = 0xFFD6B4FF;
    /** Seconds for the center scope's white<->tint fade. */
    private static final float AIM_FADE_SECONDS = 0.3f;
    /** 0 = white, 1 = tint. Lerped per frame so aim toggles fade in/out smoothly. */
    private static float aimBlend;

    /** nanoTime of the previous aim-fade frame; 0 = no frame yet. */
    private static long lastRenderNanos;

    /** Red of the "REC" dot. */
    private static final int REC_DOT_RED = 0xFFFF2A2A;
    /** Length of the chase countdown in seconds. */
    private static final int CHASE_TOTAL_SECONDS = 60;
    /** Elapsed seconds over which the clock first sweeps up to {@link #CHASE_TOTAL_SECONDS}; after that it
     *  counts down to 0. */
    private static final float CHASE_CLOCK_INTRO_END = 3.2f;
    /** Once the countdown is at or below this many seconds, the clock starts blinking, with a period going
     *  from {@link #CHASE_BLINK_MAX_PERIOD} down to {@link #CHASE_BLINK_MIN_PERIOD} at 0. */
    private static final float CHASE_BLINK_FROM_SECONDS = 5f;
    private static final float CHASE_BLINK_MAX_PERIOD = 1.0f;
    private static final float CHASE_BLINK_MIN_PERIOD = 0.1f;
    /** Last server-pushed second we observed. When the value changes we note the real time it happened;
     *  between changes the clock is estimated locally so it glides instead of stepping. */
    private static int lastChaseSeconds = -1;

    /**
     * nanoTime when lastChaseSeconds last changed. 0 means unset, which forces a re-anchor on the
     * next frame.
     */
    private static long chaseSecondsChangedNanos;

    /** Blink accumulator for the clock, advanced by real frame time via {@link #lastBlinkNanos}. */
    private static float blinkPhase;

    /**
     * nanoTime of the previous chase-HUD frame, used for the blink dt. 0 means no frame yet.
     */
    private static long lastBlinkNanos;

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        StandEntity<?, ?> stand = JUtils.getStand(mc.f_91074_);
        if (!(stand instanceof VelvoLixStandEntity moody) || !moody.isReplaying()) {
            // Off replay: zero the fade so the next activation fades cleanly from rest.
            aimBlend = 0f;
            // Zeroed so the first replay frame uses a dt of 0 instead of the time since the last
            // replay.
            lastRenderNanos = 0L;
            return;
        }

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        // Scope tint fades white<->purple as the aim state toggles (see aimColor); the outer frame
        // always stays plain white.
        int scopeColor = aimColor(moody.isAimingGhost());

        // Four-corner view-finder frame.
        drawViewFinder(gui, 10, 10, screenWidth - 10, screenHeight - 10, 2, 30, WHITE);

        // Center scope, tinted by the aim fade.
        drawViewFinder(gui, (screenWidth / 2) - 20, (screenHeight / 2) - 20,
                (screenWidth / 2) + 20, (screenHeight / 2) + 20, 1, 10, scopeColor);

        // Chase clock + "REC" dot while the chase HUD is on; otherwise reset its state.
        if (moody.isChaseHudOn()) {
            drawChaseHud(gui, mc, screenWidth, moody.getChaseSeconds(), partialTick);
        } else {
            // Reset so the next chase re-anchors the clock and starts the blink from phase 0.
            lastChaseSeconds = -1;
            chaseSecondsChangedNanos = 0L;
            blinkPhase = 0f;
            lastBlinkNanos = 0L;
        }
    }

    private static void drawChaseHud(GuiGraphics gui, Minecraft mc, int screenWidth,
                                     int seconds, float partialTick) {
        long now = System.nanoTime();
        // Anchor to the moment the server's seconds value changed, then advance by real time (capped at
        // one second). The clock first sweeps up to CHASE_TOTAL_SECONDS during the intro, then counts down.
        if (seconds != lastChaseSeconds || chaseSecondsChangedNanos == 0L) {
            lastChaseSeconds = seconds;
            chaseSecondsChangedNanos = now;
        }
        // frac is capped at 1, so the estimate never runs more than one second past the last
        // server value. Example: seconds 10 and 0.4 s since the change give elapsed 10.4,
        // estimated 60 - (10.4 - 3.2) = 52.8, shown as 00:52.
        float frac = Math.min(1f, (now - chaseSecondsChangedNanos) / 1_000_000_000f);
        float elapsed = seconds + frac;
        float estimated;
        if (elapsed < CHASE_CLOCK_INTRO_END) {
            // Intro sweep: an elapsed time of 1.6 out of 3.2 shows 30.
            estimated = CHASE_TOTAL_SECONDS * Math.max(0f, elapsed) / CHASE_CLOCK_INTRO_END;
        } else {
            // Clamped at 0, so the clock holds 00:00 once elapsed passes 63.2.
            estimated = Math.max(0f, CHASE_TOTAL_SECONDS - (elapsed - CHASE_CLOCK_INTRO_END));
        }
        int display = (int) estimated;

        // Clock blink during the final seconds of the countdown, getting faster toward 0.
        boolean recOn = true;
        if (elapsed >= CHASE_CLOCK_INTRO_END && estimated <= CHASE_BLINK_FROM_SECONDS) {
            // dt is capped at 0.1 s so a stall can't jump the phase. The first frame counts as 0.
            float dt = lastBlinkNanos == 0L ? 0f : Math.min(0.1f, (now - lastBlinkNanos) / 1_000_000_000f);
            // The period shrinks linearly: 1.0 s at 5 s left, 0.55 s at 2.5 s, and 0.1 s at 0.
            float period = CHASE_BLINK_MIN_PERIOD
                    + (CHASE_BLINK_MAX_PERIOD - CHASE_BLINK_MIN_PERIOD) * (estimated / CHASE_BLINK_FROM_SECONDS);
            blinkPhase = (blinkPhase + dt / period) % 1f;
            // recOn gates only the timer text. The dot below follows game time instead.
            recOn = blinkPhase < 0.5f;
        } else {
            blinkPhase = 0f;
        }
        // Updated every frame, even outside the blink window, so the first blink frame gets a
        // one-frame dt rather than a long gap.
        lastBlinkNanos = now;

        // Digital mm:ss, centered top at 2x; hidden during the off half of the blink.
        if (recOn) {
            String timer = String.format("%02d:%02d", display / 60, display % 60);
            float scale = 2.0f;
            // Width is multiplied by the 2x scale so the centering uses on-screen pixels.
            int textWidth = (int) (mc.f_91062_.m_92895_(timer) * scale);
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_((screenWidth - textWidth) / 2f, 16f, 0f);
            gui.m_280168_().m_85841_(scale, scale, 1f);
            gui.m_280056_(mc.f_91062_, timer, 0, 0, WHITE, true);
            gui.m_280168_().m_85849_();
        }

        // "REC" dot top-right, shown for the first half of every game second.
        long gameTime = mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L;
        // At 20 ticks per game second, the dot is on for ticks 0-9 and off for ticks 10-19.
        if (gameTime % 20 < 10) {
            int dot = 6;
            int dx = screenWidth - 24;
            int dy = 20;
            gui.m_280509_(dx, dy, dx + dot, dy + dot, REC_DOT_RED);
        }
    }

    /** Blends white toward purple for the center scope as {@link #aimBlend} eases toward the aim state.
     *  Frame-time-based: a toggle fully fades in or out in {@link #AIM_FADE_SECONDS} of real time,
     *  regardless of frame rate. */
    private static int aimColor(boolean aiming) {
        long now = System.nanoTime();
        // No previous frame yet: treat it as zero elapsed time.
        float dt = lastRenderNanos == 0L ? 0f : Math.min(0.1f, (now - lastRenderNanos) / 1_000_000_000f);
        lastRenderNanos = now;

        float target = aiming ? 1f : 0f;
        float step = dt / AIM_FADE_SECONDS;
        // Move toward target without overshooting: clamp the step to the remaining gap.
        float gap = target - aimBlend;
        aimBlend += Math.max(-step, Math.min(step, gap));
        aimBlend = Math.max(0f, Math.min(1f, aimBlend));

        int a = 0xFF;
        // Each channel is lerped from 255 toward the tint. For example, red 0xD6 = 214 at aimBlend
        // 0.5 gives 255 + (214 - 255) * 0.5 = 234.5, which truncates to 234.
        int r = (int) (0xFF + (((AIM_PURPLE >> 16) & 0xFF) - 0xFF) * aimBlend);
        int g = (int) (0xFF + (((AIM_PURPLE >> 8) & 0xFF) - 0xFF) * aimBlend);
        int b = (int) (0xFF + ((AIM_PURPLE & 0xFF) - 0xFF) * aimBlend);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Fills a hollow frame as four L-shaped corner brackets. {@code len} is each bracket's arm length,
     *  {@code t} its thickness. */
    private static void drawViewFinder(GuiGraphics gui, int x1, int y1, int x2, int y2, int t, int len, int color) {
        // top-left
        gui.m_280509_(x1, y1, x1 + len, y1 + t, color);
        gui.m_280509_(x1, y1, x1 + t, y1 + len, color);
        // top-right
        gui.m_280509_(x2 - len, y1, x2, y1 + t, color);
        gui.m_280509_(x2 - t, y1, x2, y1 + len, color);
        // bottom-left
        gui.m_280509_(x1, y2 - t, x1 + len, y2, color);
        gui.m_280509_(x1, y2 - len, x1 + t, y2, color);
        // bottom-right
        gui.m_280509_(x2 - len, y2 - t, x2, y2, color);
        gui.m_280509_(x2 - t, y2 - len, x2, y2, color);
    }
}
