package com.velvolix.addon.fabric.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.arna.jcraft.client.rendering.AlphaFadeBufferSource;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_761;

/**
 * Renders replayed snapshots of entities as translucent ghosts. The latest
 * snapshot per entity id is cached here, and the entity's model is drawn at the
 * recorded coordinates every frame.
 */
public final class ReplayGhostRenderer {
    private record Ghost(int entityId,
                         double x, double y, double z,
                         float yaw, float pitch, float headYaw, float bodyYaw,
                         float walkSpeed, float walkPos, float attackAnim, int tickCount) {}

    /**
     * Holds one ghost per entity id; a later add for the same id replaces the earlier snapshot.
     */
    private static final Map<Integer, Ghost> GHOSTS = new ConcurrentHashMap<>();

    // Fade-out bookkeeping: a fading ghost lingers for the given number of
    // ticks before it is removed.
    private record Fade(int total, int remaining) {}

    /**
     * A ghost is fading only while its id has an entry here. Ids without one are drawn at full
     * alpha and scale.
     */
    private static final Map<Integer, Fade> FADES = new ConcurrentHashMap<>();

    /** Base alpha of the ghost (out of 255). */
    private static final int ALPHA = 140;

    /**
     * Maximum distance from the camera, in blocks along each axis, at which a
     * ghost is still drawn.
     */
    private static final double GHOST_RENDER_DIST = 10.0;

    /**
     * Scale keyframes for a fading ghost. Entries are
     * {@code (time, scaleX, scaleY, scaleZ)}; the fade progress is stretched
     * onto the timeline of the last keyframe.
     */
    private static final float[][] GHOST_SCALE_KEYS = {
            {0.000000f, 1.0f, 1.0f, 1.0f},
            {0.083333f, 1.2f, 1.0f, 1.0f},
            {0.166667f, 1.21f, 1.0f, 1.0f},
            {0.250000f, 1.3f, 0.94f, 1.0f},
            {0.291667f, 0.51f, 1.0f, 1.0f},
            {0.375000f, 1.0f, 0.74f, 1.0f},
            {0.416667f, 1.41f, 1.0f, 1.0f},
            {0.458333f, 0.9f, 0.8f, 1.0f},
            {0.541667f, 1.2f, 0.7f, 1.0f},
            {0.625000f, 2.01f, 0.5f, 1.0f},
            {0.708333f, 1.3f, 0.34f, 1.7f},
            {0.750000f, 0.51f, 0.8f, 1.6f},
            {0.833333f, 1.0f, 0.74f, 1.0f},
            {0.875000f, 1.41f, 1.0f, 1.0f},
            {0.916667f, 1.0f, 0.3f, 1.3f},
            {1.000000f, 1.3f, 0.4f, 1.5f},
            {1.083333f, 0.51f, 0.7f, 0.5f},
            {1.166667f, 1.3f, 0.44f, 1.3f},
            {1.208333f, 0.51f, 0.7f, 1.0f},
            {1.291667f, 1.0f, 0.74f, 1.0f},
            {1.333333f, 1.41f, 1.0f, 1.0f},
            {1.375000f, 1.0f, 0.74f, 1.0f},
            {1.416667f, 1.19f, 0.74f, 1.0f},
            {1.458333f, 0.8f, 0.44f, 1.0f},
            {1.500000f, 0.0f, 0.0f, 0.0f},
    };

    private ReplayGhostRenderer() {}

    /**
     * Caches (or refreshes) the latest replayed snapshot for {@code entityId}.
     * A fresh snapshot cancels any in-progress fade-out for that id.
     */
    public static void add(int entityId, double x, double y, double z,
                           float yaw, float pitch, float headYaw, float bodyYaw,
                           float walkSpeed, float walkPos, float attackAnim, int tickCount) {
        Ghost ghost = new Ghost(entityId, x, y, z, yaw, pitch, headYaw, bodyYaw,
                walkSpeed, walkPos, attackAnim, tickCount);
        GHOSTS.put(entityId, ghost);
        // Dropping the fade returns a refreshed ghost to full alpha and unit scale.
        FADES.remove(entityId);
    }

    /**
     * Begins fading a ghost out rather than removing it immediately. The ghost
     * stays visible for {@code fadeTicks} ticks and is then removed by
     * {@link #tick()}; a non-positive duration removes it at once.
     */
    public static void fade(int entityId, int fadeTicks) {
        // A zero duration is handled here because it would make fadeProgress divide by a zero
        // total.
        if (fadeTicks <= 0) {
            remove(entityId);
        } else {
            // Total and remaining start equal, so the fade progress begins at 0 and the ghost
            // starts at full alpha and unit scale.
            FADES.put(entityId, new Fade(fadeTicks, fadeTicks));
        }
    }

    /** Advances fade-outs by one tick, removing ghosts whose fade has finished. */
    public static void tick() {
        if (FADES.isEmpty()) return;
        // The concurrent map allows removal during this loop, and setValue writes through to the
        // map.
        for (var entry : FADES.entrySet()) {
            Fade fade = entry.getValue();
            int remaining = fade.remaining() - 1;
            // With fadeTicks 3, the remaining count goes 2, then 1, and the third tick removes the
            // ghost.
            if (remaining <= 0) {
                FADES.remove(entry.getKey());
                remove(entry.getKey());
            } else {
                entry.setValue(new Fade(fade.total(), remaining));
            }
        }
    }

    /** Fade-out progress (0..1) of a ghost; 0 if it is not fading. */
    private static float fadeProgress(int entityId, float partialTick) {
        Fade fade = FADES.get(entityId);
        if (fade == null) return 0f;
        // For example, total 20, remaining 15 and partialTick 0.5 give elapsed 5.5 and progress
        // 0.275.
        float elapsed = (fade.total() - fade.remaining()) + partialTick;
        return Math.max(0f, Math.min(1f, elapsed / fade.total()));
    }

    /**
     * Samples the scale keyframes at {@code progress} (0..1) →
     * {@code {scaleX, scaleY, scaleZ}}, linearly interpolating between keys.
     * Progress is stretched onto the keyframe timeline.
     */
    private static float[] fadeScale(float progress) {
        // The last key time is 1.5, so progress 0.5 maps to time 0.75 and lands exactly on that
        // key's scale of 0.51, 0.8, 1.6.
        float endFrame = GHOST_SCALE_KEYS[GHOST_SCALE_KEYS.length - 1][0];
        float time = progress * endFrame;
        // Keys must be in ascending time order. Progress 0 yields the first key's scale of 1, and
        // progress 1 yields the last key's scale of 0.
        for (int i = 1; i < GHOST_SCALE_KEYS.length; i++) {
            float[] cur = GHOST_SCALE_KEYS[i];
            if (time <= cur[0]) {
                float[] prev = GHOST_SCALE_KEYS[i - 1];
                float span = cur[0] - prev[0];
                // Two keys with the same time would give a zero span, so the later key's values
                // are used outright.
                float t = span <= 0f ? 1f : (time - prev[0]) / span;
                return new float[] {
                        prev[1] + (cur[1] - prev[1]) * t,
                        prev[2] + (cur[2] - prev[2]) * t,
                        prev[3] + (cur[3] - prev[3]) * t,
                };
            }
        }
        // Reached only when the time lies past the last key.
        float[] last = GHOST_SCALE_KEYS[GHOST_SCALE_KEYS.length - 1];
        return new float[] {last[1], last[2], last[3]};
    }

    /** Forgets a single ghost. */
    public static void remove(int entityId) {
        GHOSTS.remove(entityId);
        FADES.remove(entityId);
    }

    /** Drops every cached ghost. */
    public static void clear() {
        GHOSTS.clear();
        FADES.clear();
    }

    /**
     * Renders every cached ghost within range of the camera, using the live
     * entity's renderer with an alpha-scaled buffer source. Fading ghosts get
     * lower alpha and are scaled along the keyframe curve.
     */
    public static void render(class_4587 poseStack, class_4597 bufferSource, float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || GHOSTS.isEmpty()) return;

        class_243 camera = mc.field_1773.method_19418().method_19326();

        for (Ghost ghost : GHOSTS.values()) {
            float fade = fadeProgress(ghost.entityId(), partialTick);
            // For example, fade 0.5 gives round(140 × 0.5) = 70, and fade 1 gives 0.
            int alpha = Math.round(ALPHA * (1f - fade));
            if (alpha <= 0) continue; // ghost has fully faded out

            float[] scale = fadeScale(fade);

            // Distance cull per axis.
            if (ghost.x() - camera.field_1352 > GHOST_RENDER_DIST || camera.field_1352 - ghost.x() > GHOST_RENDER_DIST
                    || ghost.y() - camera.field_1351 > GHOST_RENDER_DIST || camera.field_1351 - ghost.y() > GHOST_RENDER_DIST
                    || ghost.z() - camera.field_1350 > GHOST_RENDER_DIST || camera.field_1350 - ghost.z() > GHOST_RENDER_DIST) {
                continue;
            }

            // A ghost is drawn only while an entity with its id exists in mc.field_1687 and is a
            // class_1309. That entity's model is used.
            class_1297 live = mc.field_1687.method_8469(ghost.entityId());
            if (!(live instanceof class_1309)) continue;
            if (mc.method_1561().method_3953(live) == null) continue;

            // A wrapper is built per ghost because each ghost can have its own alpha.
            class_4597 faded = new AlphaFadeBufferSource(bufferSource, alpha);
            draw(mc, poseStack, faded, live, ghost, scale, partialTick);
        }
    }

    private static void draw(class_310 mc, class_4587 poseStack, class_4597 bufferSource,
                             class_1297 live, Ghost ghost, float[] scale, float partialTick) {
        class_243 camera = mc.field_1773.method_19418().method_19326();
        // Light is sampled at the recorded position, not at the live entity's position.
        int light = class_761.method_23794(mc.field_1687,
                class_2338.method_49637(ghost.x(), ghost.y(), ghost.z()));
        // The push here and the pop below keep this ghost's translation and scale from leaking
        // into the next ghost.
        poseStack.method_22903();
        // Translate to the recorded position relative to the camera, then apply
        // the fade scale in place.
        poseStack.method_22904(ghost.x() - camera.field_1352, ghost.y() - camera.field_1351, ghost.z() - camera.field_1350);
        // The scale is applied after the translation, so it acts about the recorded position
        // rather than the camera.
        poseStack.method_22905(scale[0], scale[1], scale[2]);
        // The live entity takes the recorded pose for this draw and gets its own back after it;
        // the walk animation stays its own.
        class_1309 e = (class_1309) live;
        float[] own = {e.method_36454(), e.field_5982, e.method_36455(), e.field_6004, e.field_6241, e.field_6259, e.field_6283, e.field_6220, e.field_6251};
        int ownAge = e.field_6012;
        pose(e, ghost.yaw(), ghost.yaw(), ghost.pitch(), ghost.pitch(), ghost.headYaw(), ghost.headYaw(), ghost.bodyYaw(), ghost.bodyYaw(), ghost.attackAnim(), ghost.tickCount());
        float yaw = class_3532.method_16439(partialTick, live.field_5982, live.method_36454());
        // Offsets are zero because the pose stack is already translated to the recorded position.
        mc.method_1561().method_3954(live, 0.0D, 0.0D, 0.0D, yaw, partialTick,
                poseStack, bufferSource, light);
        pose(e, own[0], own[1], own[2], own[3], own[4], own[5], own[6], own[7], own[8], ownAge);
        poseStack.method_22909();
    }

    private static void pose(class_1309 e, float yaw, float prevYaw, float pitch, float prevPitch, float headYaw,
                             float prevHeadYaw, float bodyYaw, float prevBodyYaw, float attackAnim, int age) {
        e.method_36456(yaw);
        e.field_5982 = prevYaw;
        e.method_36457(pitch);
        e.field_6004 = prevPitch;
        e.field_6241 = headYaw;
        e.field_6259 = prevHeadYaw;
        e.field_6283 = bodyYaw;
        e.field_6220 = prevBodyYaw;
        e.field_6251 = attackAnim;
        e.field_6012 = age;
    }

}
