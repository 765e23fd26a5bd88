package com.velvolix.addon.forge.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.arna.jcraft.client.rendering.AlphaFadeBufferSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Draws Moody Blues replay ghosts: the living entity with the ghost's id is rendered translucently at the
 * ghost's stored position, and fading ghosts are squashed along a keyframed scale curve while their
 * opacity drops to zero.
 */
public final class ReplayGhostRenderer {
    private ReplayGhostRenderer() {
    }

    /** Ghost opacity, 0..255. */
    private static final int ALPHA = 140;
    /** Ghosts farther than this from the camera on any axis are not drawn. */
    private static final double GHOST_RENDER_DIST = 10.0;

    /** Latest snapshot per ghost id. */
    private record Ghost(int entityId, double x, double y, double z, float yaw, float pitch,
            float headYaw, float bodyYaw, float walkSpeed, float walkPos, float attackAnim, int tickCount) {
    }

    /**
     * Concurrent map so tick can remove and replace entries while it iterates over them.
     */
    private static final Map<Integer, Ghost> GHOSTS = new ConcurrentHashMap<>();

    /** In-flight despawn animation: total length and remaining ticks. */
    private record Fade(int total, int remaining) {
    }

    /**
     * An entry exists only while that ghost id is fading.
     */
    private static final Map<Integer, Fade> FADES = new ConcurrentHashMap<>();

    /** Fade-out scale keyframes as {time, xScale, yScale, zScale}; times are normalized against the last
     *  keyframe's time. */
    private static final float[][] GHOST_SCALE_KEYS = {
            {0.0f, 1f, 1f, 1f},
            {0.083333f, 1.2f, 1f, 1f},
            {0.166667f, 1.21f, 1f, 1f},
            {0.25f, 1.3f, 0.94f, 1f},
            {0.291667f, 0.51f, 1f, 1f},
            {0.375f, 1f, 0.74f, 1f},
            {0.416667f, 1.41f, 1f, 1f},
            {0.458333f, 0.9f, 0.8f, 1f},
            {0.541667f, 1.2f, 0.7f, 1f},
            {0.625f, 2.01f, 0.5f, 1f},
            {0.708333f, 1.3f, 0.34f, 1.7f},
            {0.75f, 0.51f, 0.8f, 1.6f},
            {0.833333f, 1f, 0.74f, 1f},
            {0.875f, 1.41f, 1f, 1f},
            {0.916667f, 1f, 0.3f, 1.3f},
            {1f, 1.3f, 0.4f, 1.5f},
            {1.083333f, 0.51f, 0.7f, 0.5f},
            {1.166667f, 1.3f, 0.44f, 1.3f},
            {1.208333f, 0.51f, 0.7f, 1f},
            {1.291667f, 1f, 0.74f, 1f},
            {1.333333f, 1.41f, 1f, 1f},
            {1.375f, 1f, 0.74f, 1f},
            {1.416667f, 1.19f, 0.74f, 1f},
            {1.458333f, 0.8f, 0.44f, 1f},
            {1.5f, 0f, 0f, 0f},
    };

    /**
     * A newer snapshot replaces the previous one for the same id.
     */
    public static void add(int entityId, double x, double y, double z, float yawDeg, float pitchDeg,
            float headYaw, float bodyYaw, float walkSpeed, float walkPos, float attackAnim, int tickCount) {
        GHOSTS.put(entityId, new Ghost(entityId, x, y, z, yawDeg, pitchDeg, headYaw, bodyYaw,
                walkSpeed, walkPos, attackAnim, tickCount));
        // A fresh snapshot for an id that was fading cancels its fade-out.
        FADES.remove(entityId);
    }

    /**
     * Starts the despawn fade for ghost {@code entityId}, {@code ticks} long. {@code ticks <= 0} removes
     * the ghost immediately. Restarting an already-fading id resets its countdown.
     */
    public static void fade(int entityId, int ticks) {
        if (ticks <= 0) {
            remove(entityId);
            return;
        }
        // remaining starts equal to total, so progress starts at 0.
        FADES.put(entityId, new Fade(ticks, ticks));
    }

    /**
     * Advances every in-progress fade by one tick and removes ghosts whose fade has finished. Values are
     * replaced in place while iterating, which {@link ConcurrentHashMap}'s iterator allows.
     */
    public static void tick() {
        if (FADES.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, Fade> entry : FADES.entrySet()) {
            Fade fade = entry.getValue();
            // Example: after fade(id, 20), the 20th tick brings remaining to 0 and removes both
            // the ghost and its fade.
            int remaining = fade.remaining() - 1;
            if (remaining <= 0) {
                FADES.remove(entry.getKey());
                remove(entry.getKey());
            } else {
                entry.setValue(new Fade(fade.total(), remaining));
            }
        }
    }

    /** A fading ghost's progress 0 -> 1 along the whole fade; 0 for any id not currently fading. */
    private static float fadeProgress(int entityId, float partialTick) {
        Fade fade = FADES.get(entityId);
        if (fade == null) {
            return 0f;
        }
        // Example: total 20, remaining 15 and partialTick 0.5 give elapsed 5.5 and progress 0.275.
        float elapsedTicks = (fade.total() - fade.remaining()) + partialTick;
        return Math.max(0f, Math.min(1f, elapsedTicks / fade.total()));
    }

    /** Samples {@link #GHOST_SCALE_KEYS} at progress {@code p} (0 -> 1) by linear interpolation between the
     *  bracketing keyframes; {@code p} is rescaled against the last keyframe's time. */
    private static float[] fadeScale(float p) {
        float maxTime = GHOST_SCALE_KEYS[GHOST_SCALE_KEYS.length - 1][0];
        // Example: p 0.5 gives t 0.75, which lands on the 0.75 key, so the scale is about (0.51,
        // 0.8, 1.6).
        float t = p * maxTime;
        for (int i = 1; i < GHOST_SCALE_KEYS.length; i++) {
            float[] next = GHOST_SCALE_KEYS[i];
            if (t <= next[0]) {
                float[] prev = GHOST_SCALE_KEYS[i - 1];
                float span = next[0] - prev[0];
                // Equal key times would divide by zero, so the later key's values are used
                // instead.
                float f = span <= 0f ? 1f : (t - prev[0]) / span;
                return new float[] {
                        prev[1] + (next[1] - prev[1]) * f,
                        prev[2] + (next[2] - prev[2]) * f,
                        prev[3] + (next[3] - prev[3]) * f
                };
            }
        }
        // Fallback for t beyond the last key time. With p at most 1, the loop has already
        // returned.
        float[] last = GHOST_SCALE_KEYS[GHOST_SCALE_KEYS.length - 1];
        return new float[] {last[1], last[2], last[3]};
    }

    public static void remove(int entityId) {
        GHOSTS.remove(entityId);
        FADES.remove(entityId);
    }

    public static void clear() {
        GHOSTS.clear();
        FADES.clear();
    }

    /**
     * Draws every ghost near the camera translucently. Called from the world-render pass; the
     * {@link MultiBufferSource} is flushed after this returns (see {@link VelvoLixForgeClient}).
     */
    public static void render(PoseStack matrices, MultiBufferSource vertexConsumers, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || GHOSTS.isEmpty()) return;

        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();

        for (Ghost ghost : GHOSTS.values()) {
            float fade = fadeProgress(ghost.entityId(), partialTick);
            // Alpha falls linearly from 140 to 0 as progress rises, so progress 0.5 gives 70. A
            // ghost whose alpha rounds to 0 is skipped.
            int alpha = Math.round(ALPHA * (1f - fade));
            if (alpha <= 0) continue;
            float[] scale = fadeScale(fade);

            if (Math.abs(ghost.x() - cam.f_82479_) > GHOST_RENDER_DIST || Math.abs(cam.f_82479_ - ghost.x()) > GHOST_RENDER_DIST
                    || Math.abs(ghost.y() - cam.f_82480_) > GHOST_RENDER_DIST || Math.abs(cam.f_82480_ - ghost.y()) > GHOST_RENDER_DIST
                    || Math.abs(ghost.z() - cam.f_82481_) > GHOST_RENDER_DIST || Math.abs(cam.f_82481_ - ghost.z()) > GHOST_RENDER_DIST) {
                continue;
            }

            // The ghost is drawn with the live entity's own renderer, so it needs a living entity that has one.
            Entity live = mc.f_91073_.m_6815_(ghost.entityId());
            if (!(live instanceof LivingEntity) || mc.m_91290_().m_114382_(live) == null) continue;

            // A new wrapper is made for each ghost, because alpha differs per ghost.
            MultiBufferSource translucent = new AlphaFadeBufferSource(vertexConsumers, alpha);
            draw(mc, matrices, translucent, live, ghost, scale, partialTick);
        }
    }

    /** Renders {@code live} at the ghost's position with the given fade scale and the world light there. */
    private static void draw(Minecraft mc, PoseStack matrices, MultiBufferSource translucent, Entity live, Ghost ghost,
            float[] scale, float partialTick) {
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        // Light is sampled at the ghost's stored block position, not at the live entity's.
        int light = LevelRenderer.m_109541_(mc.f_91073_, BlockPos.m_274561_(ghost.x(), ghost.y(), ghost.z()));
        matrices.m_85836_();
        // Translated relative to the camera first, then scaled, so the squash happens around the
        // ghost's position.
        matrices.m_85837_(ghost.x() - cam.f_82479_, ghost.y() - cam.f_82480_, ghost.z() - cam.f_82481_);
        matrices.m_85841_(scale[0], scale[1], scale[2]);
        // The live entity takes the recorded pose for this draw and gets its own back after it;
        // the walk animation stays its own.
        LivingEntity e = (LivingEntity) live;
        float[] own = {e.m_146908_(), e.f_19859_, e.m_146909_(), e.f_19860_, e.f_20885_, e.f_20886_, e.f_20883_, e.f_20884_, e.f_20921_};
        int ownAge = e.f_19797_;
        pose(e, ghost.yaw(), ghost.yaw(), ghost.pitch(), ghost.pitch(), ghost.headYaw(), ghost.headYaw(), ghost.bodyYaw(), ghost.bodyYaw(), ghost.attackAnim(), ghost.tickCount());
        float yaw = Mth.m_14179_(partialTick, live.f_19859_, live.m_146908_());
        mc.m_91290_().m_114384_(live, 0.0, 0.0, 0.0, yaw, partialTick, matrices, translucent, light);
        pose(e, own[0], own[1], own[2], own[3], own[4], own[5], own[6], own[7], own[8], ownAge);
        matrices.m_85849_();
    }

    private static void pose(LivingEntity e, float yaw, float prevYaw, float pitch, float prevPitch, float headYaw,
            float prevHeadYaw, float bodyYaw, float prevBodyYaw, float attackAnim, int age) {
        e.m_146922_(yaw);
        e.f_19859_ = prevYaw;
        e.m_146926_(pitch);
        e.f_19860_ = prevPitch;
        e.f_20885_ = headYaw;
        e.f_20886_ = prevHeadYaw;
        e.f_20883_ = bodyYaw;
        e.f_20884_ = prevBodyYaw;
        e.f_20921_ = attackAnim;
        e.f_19797_ = age;
    }
}
