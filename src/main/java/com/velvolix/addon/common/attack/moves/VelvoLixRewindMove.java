/*
 * Schedules a rewind-then-replay of another move on a stand: the windup covers the reversed clip,
 * and activeTick, on the server only, starts the forward animation and fires the source move's
 * strike at precomputed ticks. Those tick points are derived once in the constructor from the clip
 * length, reverse length, hit frame and play speed, and two flags make each event fire once per
 * instance. playReverseAnimation is for callers to show the reversed clip, and hasDealtHit and
 * getSourceMove let them inspect the replay.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.serialization.Codec;
import com.velvolix.addon.VelvoLixAddon;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.Set;

import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.arna.jcraft.api.Attacks;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.minecraft.class_1309;

/**
 * <p>Tick-based replay phase of a source move.</p>
 *
 * <p>The total duration is the reverse ticks plus the source move's duration (or the clip ticks
 * without a source move). {@link #playReverseAnimation} plays the matching {@code .rev} animation.
 * Once the reverse ticks have passed, the forward animation plays and the source move's hit fires
 * at {@code reverseTicks + hitFrame}.</p>
 */
public class VelvoLixRewindMove extends AbstractMove<VelvoLixRewindMove, VelvoLixStandEntity> {
    private static final float NORMAL_SPEED = 1.0f;

    /**
     * Ticks trimmed from the edges of each animation clip.
     */
    private static final int TRIM_TICKS = 0;

    private final String animationName;
    private final int clipTicks;
    private final int reverseTicks;
    private final int hitFrame;
    private final AbstractMove<?, ?> sourceMove;
    private final float playSpeed;
    /**
     * Tick at which forward playback begins, equal to the windup passed to super.
     */
    private final int forwardStartTick;
    private final int hitTick;
    /**
     * These flags are never reset, so a reused instance fires nothing again; copy() gives a fresh
     * instance with both false.
     */
    private boolean forwardStarted;
    private boolean hitDone;

    public VelvoLixRewindMove(String animationName, int clipTicks, int reverseTicks, int hitFrame,
                                AbstractMove<?, ?> sourceMove) {
        this(animationName, clipTicks, reverseTicks, hitFrame, sourceMove, speedOf(animationName));
    }

    private VelvoLixRewindMove(String animationName, int clipTicks, int reverseTicks, int hitFrame,
                                 AbstractMove<?, ?> sourceMove, float playSpeed) {
        // With speed 1 and TRIM_TICKS 0, reverseTicks 10 and a source duration of 20 give windup
        // 10 and duration 30; without a source, clipTicks replaces the 20 and the distance falls
        // back to 1.0.
        super(
                0,
                toTick(reversedTicks(reverseTicks), playSpeed),
                toTick(reversedTicks(reverseTicks), playSpeed)
                        + toTick(sourceMove == null ? clipTicks : sourceMove.getDuration(), playSpeed),
                sourceMove == null ? 1.0f : sourceMove.getMoveDistance());
        this.animationName = animationName;
        this.clipTicks = clipTicks;
        this.reverseTicks = reverseTicks;
        this.hitFrame = hitFrame;
        this.sourceMove = sourceMove;
        this.playSpeed = playSpeed;
        this.forwardStartTick = toTick(reversedTicks(reverseTicks), playSpeed);
        // hitFrame counts from the start of forward playback, so the example above with hitFrame 6
        // gives hitTick 16.
        this.hitTick = forwardStartTick + toTick(hitFrame, playSpeed);
    }

    private static int reversedTicks(int reverseTicks) {
        return Math.max(0, reverseTicks - TRIM_TICKS);
    }

    private static float speedOf(String animationName) {
        return NORMAL_SPEED;
    }

    /**
     * Converts animation ticks to game ticks by dividing by the speed and rounding; at speed 1 the
     * value is unchanged.
     */
    private static int toTick(int animationTicks, float playSpeed) {
        return Math.round(animationTicks / playSpeed);
    }

    public void playReverseAnimation(VelvoLixStandEntity stand) {
        sendAnimation(stand, animationName + ".rev", reverseStartOffset());
    }

    private int reverseStartOffset() {
        // Offset into the clip where reverse playback starts, clamped to the clip length.
        return Math.min(clipTicks, Math.max(0, clipTicks - reverseTicks + TRIM_TICKS));
    }

    @Override
    public void activeTick(VelvoLixStandEntity stand, int ticks) {
        if (stand.method_37908().method_8608()) {
            return;
        }
        // ticks is treated as the count remaining, so elapsed rises from 0 as the move runs.
        int elapsed = getDuration() - ticks;
        if (!forwardStarted && elapsed >= forwardStartTick) {
            forwardStarted = true;
            sendAnimation(stand, animationName, 0);
            if (sourceMove != null) {
                replaySourceInitSounds(stand);
            }
        }
        // Without a source move nothing strikes and hasDealtHit stays false.
        if (!hitDone && sourceMove != null && elapsed >= hitTick) {
            hitDone = true;
            performSourceStrike(stand);
        }
    }

    // Runs the source move's raw onInitiate (sound side effect).
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void replaySourceInitSounds(VelvoLixStandEntity stand) {
        ((AbstractMove) sourceMove).onInitiate(stand);
    }

    // Runs the source move's raw doPerform.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void performSourceStrike(VelvoLixStandEntity stand) {
        ((AbstractMove) sourceMove).doPerform(stand);
    }

    private void sendAnimation(VelvoLixStandEntity stand, String name, int startTick) {
        Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, name, AzPlayBehaviors.PLAY_ONCE, startTick, playSpeed, 0f, 0, false)
                .sendForEntity(stand);
    }

    public boolean hasDealtHit() {
        return hitDone;
    }

    public AbstractMove<?, ?> getSourceMove() {
        return sourceMove;
    }

    /**
     * Damage comes from the source strike in activeTick, so perform itself hits nothing.
     */
    @Override
    public Set<class_1309> perform(VelvoLixStandEntity stand, class_1309 user) {
        return Set.of();
    }

    @Override
    public MoveType<VelvoLixRewindMove> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    protected VelvoLixRewindMove getThis() {
        return this;
    }

    /**
     * The play speed is worked out again from the name, and both flags start false.
     */
    @Override
    public VelvoLixRewindMove copy() {
        return copyExtras(new VelvoLixRewindMove(animationName, clipTicks, reverseTicks, hitFrame, sourceMove));
    }

    public static final class Type implements MoveType<VelvoLixRewindMove> {
        public static final Type INSTANCE = new Type();

        @SuppressWarnings("DataFlowIssue")
        @Override
        public Codec<VelvoLixRewindMove> getCodec() {
            return Codec.unit(() -> null);
        }
    }
}
