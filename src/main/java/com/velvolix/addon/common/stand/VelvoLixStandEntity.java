/*
 * Implements a stand entity whose server tick drives five features: remote piloting movement, a
 * disguise clone that mirrors the user's spec moves, recorded marks whose ghosts are streamed to
 * the user, a ghost chase that walks the stand from a ghost's recorded spot to the live entity,
 * and rewinds or derived strikes layered on normal moves. initMove and handleMove gate every input
 * by the current mode (chasing, remote, mimicking, rewinding) before falling through to the base
 * move map built in registerMoves. Chase, mimic and derive state live in instance fields that only
 * the server tick and these gates touch. recordPositions must run first, because the ultimate,
 * replay and chase all read its marks.
 */
package com.velvolix.addon.common.stand;

import com.velvolix.addon.VelvoLixAddon;
import com.velvolix.addon.common.attack.moves.VelvoLixBarrageMove;
import com.velvolix.addon.common.attack.moves.VelvoLixCleavePullMove;
import com.velvolix.addon.common.attack.moves.VelvoLixCloneMove;
import com.velvolix.addon.common.attack.moves.VelvoLixMirrorAttack;
import com.velvolix.addon.common.attack.moves.VelvoLixMirrorDelegateAttack;
import com.velvolix.addon.common.attack.moves.VelvoLixMirrorMultiHitAttack;
import com.velvolix.addon.common.attack.moves.VelvoLixPunchMove;
import com.velvolix.addon.common.attack.moves.VelvoLixRecordMarkMove;
import com.velvolix.addon.common.attack.moves.VelvoLixReplayMove;
import com.velvolix.addon.common.attack.moves.VelvoLixRewindMove;
import com.velvolix.addon.common.attack.moves.VelvoLixSendoStrikeMove;
import com.velvolix.addon.common.attack.moves.VelvoLixUltimateMove;
import com.velvolix.addon.common.register.ItemRegistry;
import com.velvolix.addon.common.register.ParticleRegistry;
import com.velvolix.addon.common.register.SoundRegistry;
import com.velvolix.addon.common.register.StandTypeRegistry;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.arna.jcraft.api.Attacks;
import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.attack.MoveSetManager;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.enums.MoveInputType;
import net.arna.jcraft.api.attack.enums.StunType;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.attack.moves.AbstractMultiHitAttack;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.component.living.CommonHitPropertyComponent;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.api.spec.JSpec;
import net.arna.jcraft.api.stand.StandData;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.api.stand.StandInfo;
import net.arna.jcraft.api.stand.SummonData;
import net.arna.jcraft.common.attack.moves.shared.KnockdownAttack;
import net.arna.jcraft.common.attack.moves.shared.MainBarrageAttack;
import net.arna.jcraft.common.attack.moves.shared.PilotModeMove;
import net.arna.jcraft.common.attack.moves.shared.SimpleAttack;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.arna.jcraft.common.network.s2c.ShaderActivationPacket;
import net.arna.jcraft.common.util.CooldownType;
import net.arna.jcraft.common.util.JParticleType;
import net.arna.jcraft.common.util.JUtils;
import net.arna.jcraft.common.util.SpecAnimationState;
import net.arna.jcraft.common.util.StandAnimationState;
import net.arna.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_11;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_13;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_14;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_1950;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/**
 * Moody Blues: remote piloting, a disguise clone, recorded marks with replay ghosts,
 * and an ultimate that sends the user back to their recorded position.
 */
public class VelvoLixStandEntity extends StandEntity<VelvoLixStandEntity, VelvoLixStandEntity.State> {

    /**
     * The move set is built by the manager from registerMoves, so the move-class bindings there
     * are the ones initMove and handleMove fall through to.
     */
    public static final MoveSet<VelvoLixStandEntity, State> MOVE_SET = MoveSetManager.create(
            StandTypeRegistry.MOODY_BLUES, VelvoLixStandEntity::registerMoves, State.class);
    /**
     * Summon data gives a 40-tick summon animation and plays the same summon sound that
     * playSummonSound uses.
     */
    public static final StandData DATA = StandData.of(StandInfo.of(class_2561.method_43471("entity.jcraft.moody_blues")))
            .withSummonData(SummonData.builder().animDuration(40).sound(SoundRegistry.VELVOLIX_SUMMON::get).build());

    /**
     * registerMoves binds this punch to both the LIGHT and HEAVY classes, so the heavy input runs
     * the same move in State.LIGHT.
     */
    public static final SimpleAttack<VelvoLixStandEntity> LIGHT = VelvoLixPunchMove.create();
    public static final MainBarrageAttack<VelvoLixStandEntity> BARRAGE = VelvoLixBarrageMove.create();
    public static final PilotModeMove<VelvoLixStandEntity> PILOT_MODE = new PilotModeMove<>(20);
    /**
     * Bound to UTILITY with PILOT_MODE as its crouching variant, which is why initMove plays the
     * disguise toggle sound only for non-crouching UTILITY.
     */
    public static final VelvoLixCloneMove CLONE = new VelvoLixCloneMove(20);
    // radius around the stand in which entities get recorded
    private static final int RECORD_RANGE = 64;
    // how long a recorded mark lasts
    private static final int RECORD_DURATION = 400;
    // star particles sent per mark, spread over this box around the mark
    private static final int RECORD_STAR_COUNT = 8;
    /**
     * Stars are spread by broadcastRecordStars around each mark: x and z offsets fall in [-0.35,
     * 0.35) and y in [0, 1.5), so they sit over a body-sized column above the recorded feet
     * position.
     */
    private static final double RECORD_STAR_WIDTH = 0.7;
    private static final double RECORD_STAR_HEIGHT = 1.5;
    private static final double RECORD_STAR_DEPTH = 0.7;

    /**
     * Third entry of the auraColors array built in the constructor.
     */
    private static final Vector3f AURA_COLOR_COMIC = new Vector3f(0.25f, 0.55f, 1f);

    /**
     * Registered as SPECIAL2 with State.SWEEP, so pressing LIGHT while it runs reaches
     * triggerSendoAerial through initMove and handleMove.
     */
    public static final VelvoLixCleavePullMove CLEAVE = new VelvoLixCleavePullMove(0, 12, 22, 1f, 5f, 10, 1.75f, 0.25f, 0.6f, 0, 0.45f);
    /**
     * Registered as SPECIAL1; a SPECIAL1 pressed during move stun is taken by tryStartRewind
     * before the move map ever sees it.
     */
    public static final VelvoLixReplayMove REPLAY = new VelvoLixReplayMove(0);
    /**
     * Registered as SPECIAL3; a crouching SPECIAL3 while replaying starts a ghost chase instead of
     * recording.
     */
    public static final VelvoLixRecordMarkMove RECORD = new VelvoLixRecordMarkMove(200);
    // Ultimate: sends the user back to their recorded position.
    public static final VelvoLixUltimateMove ULTIMATE = new VelvoLixUltimateMove(400, 5, 10, 0f);

    /**
     * Synced disguise flag: set by startMimic, cleared by stopMimic, read through isMimicking on
     * both sides.
     */
    private static final class_2940<Boolean> DATA_MIMIC =
            class_2945.method_12791(VelvoLixStandEntity.class, class_2943.field_13323);
    // Synced so the client knows whether replay mode is on.
    private static final class_2940<Boolean> DATA_REPLAY =
            class_2945.method_12791(VelvoLixStandEntity.class, class_2943.field_13323);
    // True only while the user's look ray is on a recorded mark's ghost.
    private static final class_2940<Boolean> DATA_AIM_GHOST =
            class_2945.method_12791(VelvoLixStandEntity.class, class_2943.field_13323);
    /**
     * Set true by startGhostChase and false by endGhostChase, so clients see the chase HUD only
     * for the chase's lifetime.
     */
    private static final class_2940<Boolean> DATA_CHASING =
            class_2945.method_12791(VelvoLixStandEntity.class, class_2943.field_13323);
    /**
     * Whole seconds of the chase, written by tickChaseHudSync only when the value changes.
     */
    private static final class_2940<Integer> DATA_CHASE_SECONDS =
            class_2945.method_12791(VelvoLixStandEntity.class, class_2943.field_13327);

    /**
     * First entry of the auraColors array; GHOST_SHADER_COLOR and REWIND_COLOR reuse the same
     * components.
     */
    private static final Vector3f AURA_COLOR = new Vector3f(0.41f, 0.24f, 0.84f);
    private static final Vector3f AURA_COLOR_DISGUISE = new Vector3f(0.25f, 0.8f, 0.35f);

    private static final Vector3f AURA_COLOR_BROKEN = new Vector3f(0.7f, 0.7f, 0.72f);

    public VelvoLixStandEntity(class_1937 world) {
        super(StandTypeRegistry.MOODY_BLUES.get(), world);
        // Array order is base, disguise, comic, broken; the four colours are exposed only through
        // this order.
        this.auraColors = new Vector3f[]{AURA_COLOR, AURA_COLOR_DISGUISE, AURA_COLOR_COMIC, AURA_COLOR_BROKEN};
    }

    /**
     * Every tracked value read or written by the tick methods must be defined here with its
     * default, or the first get or set on it would have no entry to use.
     */
    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(DATA_MIMIC, false);
        field_6011.method_12784(DATA_REPLAY, false);
        field_6011.method_12784(DATA_AIM_GHOST, false);
        field_6011.method_12784(DATA_CHASING, false);
        field_6011.method_12784(DATA_CHASE_SECONDS, 0);
    }

    /**
     * Returns on the client, so the sound is only played from the server.
     */
    protected void playSummonSound() {
        if (method_37908().field_9236) return;
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                SoundRegistry.VELVOLIX_SUMMON.get(), class_3419.field_15254, 1, 1);
    }

    /** Re-entrancy guard for the free-latch exception in {@link #setFree}. */
    private boolean inEndRemote = false;

    /**
     * While piloting remotely or chasing a ghost, refuse to be pulled back
     * (setFree(false)); only endRemote may release it.
     */
    @Override
    public void setFree(boolean free) {
        // Refuses only the release (free == false) while remote or chasing. endGhostChase clears
        // chasingGhost before calling setFree(false) so its own release passes, and endRemote
        // raises inEndRemote so the base teardown can release a remote stand.
        if (!free && (this.isRemote() || this.chasingGhost) && !inEndRemote) return;
        super.setFree(free);
    }

    /** Allow the real remote teardown to release the pin it set. */
    @Override
    protected void endRemote() {
        // The finally block lowers the flag even if the base teardown throws, so later
        // setFree(false) calls are not let through by a stale flag.
        inEndRemote = true;
        try {
            super.endRemote();
        } finally {
            inEndRemote = false;
        }
    }

    /**
     * While ghost-chasing, drop the current move and only regenerate the stand
     * gauge and reset the idle offsets.
     */
    @Override
    public void idleOverride() {
        // Outside a chase the base idle behaviour runs unchanged.
        if (!chasingGhost) {
            super.idleOverride();
            return;
        }
        if (this.getCurrentMove() != null) {
            this.setCurrentMove(null);
        }
        // Regenerates 0.5 per call, capped at maxStandGauge: a gauge of 99.8 with a maximum of 100
        // becomes 100, not 100.3.
        setStandGauge(Math.min(maxStandGauge, getStandGauge() + 0.5F));
        setDistanceOffset(getStandData().getIdleDistance());
        setRotationOffset(getStandData().getIdleRotation());
    }

    @Override
    public void method_5773() {
        // remote piloting, ghost chasing and move stun all replace the default idle behaviour
        this.idleOverride = this.isRemote() || this.chasingGhost || this.getMoveStun() > 0;
        super.method_5773();
        // Server-only work runs in a fixed order: derive flag reset, pending derive strike,
        // deferred mimic, mimic sync, mark upkeep, aim flag, chase HUD, and finally chase
        // movement, so the HUD counter is updated before the chase may end on the same tick.
        if (!this.method_37908().field_9236) {
            // derivedInCurrentMove limits SWEEP and LEG_CRUSHER to one derived strike each;
            // clearing it once move stun is spent lets the next move derive again.
            if (this.getMoveStun() <= 0) this.derivedInCurrentMove = false;
            tickPendingDerive();
            // a mimic requested before the user was attached starts once it is
            if (pendingMimic) {
                if (hasUser()) {
                    pendingMimic = false;
                    startMimic();
                } else if (this.field_6012 > 40) {
                    pendingMimic = false; // user never attached
                }
            }
            tickMimic();
            tickRecordMarks();
            tickAimGhostSync();
            tickChaseHudSync();
            tickGhostChase();
        }
        // The rest of the tick is remote piloting, done only on the server and only while the
        // stand is remote and controllable.
        if (!isRemoteAndControllable() || this.method_37908().field_9236) return;

        final double forward = getRemoteForwardInput();
        final double side = getRemoteSideInput();
        final boolean jump = getRemoteJumpInput();

        // Movement runs even under move stun, where tickRemoteMovement slows it to a 0.05
        // modifier; only the state choice below is skipped.
        tickRemoteMovement(forward, side, jump);
        if (getMoveStun() > 0) return;
        // A user who cannot act forces the HURT state without resetting the current animation.
        if (!JUtils.canAct(this.getUserOrThrow())) {
            setStateNoReset(State.HURT);
            return;
        }
        final boolean airborne = !this.method_24828();
        final State state;
        // Forward input outranks side input and airborne picks the dash variant: forward 0, side
        // -1 in the air gives LEFT_DASH; forward 1 on the ground gives FORWARD regardless of side.
        if (forward == 0) {
            if (side > 0) {
                state = airborne ? State.RIGHT_DASH : State.RIGHT;
            } else if (side < 0) {
                state = airborne ? State.LEFT_DASH : State.LEFT;
            } else {
                state = State.REMOTE_IDLE;
            }
        } else if (forward < 0) {
            state = airborne ? State.BACKWARD_DASH : State.BACKWARD;
        } else {
            state = airborne ? State.FORWARD_DASH : State.FORWARD;
        }
        setStateNoReset(state);
    }

    /**
     * Turns the remote's forward/side/jump input into movement.
     */
    public void tickRemoteMovement(double forward, double side, boolean jump) {
        // Inputs not refreshed for more than two ticks are zeroed. The caller already read this
        // tick's values into the parameters, so the zeroing only affects the next tick.
        if (this.field_6012 - this.lastRemoteInputTime > 2) {
            this.updateRemoteInputs(0, 0, false, false);
        }

        class_243 motion = this.method_18798();
        // The stand's facing flattened onto the XZ plane and normalised, so looking up or down
        // does not shorten forward movement.
        class_243 forwardAxis = new class_243(method_5720().field_1352, 0, method_5720().field_1350).method_1029();

        final double baseAcceleration = 0.6;
        double speedModifier;
        // Per-tick input gain: 0.05 during move stun, 0.19 while method_5624 holds, 0.14
        // otherwise.
        if (this.getMoveStun() > 0) {
            speedModifier = 0.05;
        } else if (method_5624()) {
            speedModifier = 0.19;
        } else {
            speedModifier = 0.14;
        }

        final boolean inFluid = this.method_5799() || this.method_5771();

        // motion input from XZ axis
        double acceleration = baseAcceleration;
        double y = motion.field_1351;
        // In fluid acceleration halves and jump lifts 0.12 even off the ground; on land jump gives
        // 0.42 only when on the ground. Either way the jump input is cleared, so one press
        // produces one lift.
        if (inFluid) {
            acceleration *= 0.5;
            if (jump) {
                y = 0.12;
                this.setRemoteJumpInput(false);
            }
        } else if (jump && this.method_24828()) {
            y = 0.42;
            this.setRemoteJumpInput(false);
        }

        // remoteSpeed is a decaying velocity: the previous value plus forward input along the
        // facing and side input along the facing turned a quarter turn, all scaled by the
        // acceleration. With steady input v = 0.6(v + a), so v settles at 1.5a; forward 1 at gain
        // 0.14 converges to 0.21 per tick, and with no input it shrinks by 0.6 each tick.
        remoteSpeed = remoteSpeed.method_1019(forwardAxis.method_1021(forward * speedModifier))
                .method_1019(forwardAxis.method_1024((float) (Math.PI / 2)).method_1021(side * speedModifier))
                .method_1021(acceleration);

        class_243 origin = this.getUserOrThrow().method_19538();

        // pull the remote back toward its user when it would end up more than 30 blocks away
        if (this.method_19538().method_1019(remoteSpeed).method_1022(origin) > 30) {
            remoteSpeed = origin.method_1020(this.method_19538()).method_1021(0.025);
            y = remoteSpeed.field_1351;
        }

        // Horizontal velocity comes from remoteSpeed and vertical from y, which keeps the current
        // fall speed unless a jump or the leash changed it.
        this.method_18800(remoteSpeed.field_1352, y, remoteSpeed.field_1350);
    }

    /** A remote-controlled stand takes no fall damage. */
    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        // Returning false skips the base fall handling entirely while the stand is remote.
        if (this.isRemote()) return false;
        return super.method_5747(fallDistance, multiplier, source);
    }

    public boolean isMimicking() {
        return field_6011.method_12789(DATA_MIMIC);
    }

    /**
     * Server-only; the synced DATA_MIMIC flag decides which direction the toggle goes.
     */
    public void toggleMimic() {
        if (method_37908().field_9236) return;
        if (isMimicking()) {
            stopMimic();
        } else {
            startMimic();
        }
    }

    /** Sound for the disguise toggle, played server-side at the stand. */
    private void playMimicToggleSound(boolean turningOn) {
        // Picks MIMIC_ON or MIMIC_OFF by the argument; initMove passes the disguise state as read
        // after the base move has run.
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                (turningOn ? SoundRegistry.MIMIC_ON : SoundRegistry.MIMIC_OFF).get(),
                class_3419.field_15254, 1.0f, 1.0f);
    }

    // ===== replay ghosts =======================================================
    // The ghosts are drawn client-side. The server keeps the recorded marks and
    // streams them to the user over REPLAY_GHOST_PACKET.

    public static final class_2960 REPLAY_GHOST_PACKET = new class_2960(VelvoLixAddon.MOD_ID, "replay_ghost");
    /**
     * Each ghost packet begins with one of these opcode bytes, and the client reader must decode
     * the payload written after it in the same field order.
     */
    public static final byte GHOST_CLEAR = 0; // reset all ghosts
    public static final byte GHOST_ADD = 1;   // spawn/update one ghost
    public static final byte GHOST_REMOVE = 2; // remove one ghost
    public static final byte GHOST_STAR = 3;  // star particles around the marks
    public static final byte GHOST_FADE = 4;   // fade one ghost out

    public boolean isReplaying() {
        return field_6011.method_12789(DATA_REPLAY);
    }

    /** The user is looking at a recorded mark's ghost. */
    public boolean isAimingGhost() {
        return field_6011.method_12789(DATA_AIM_GHOST);
    }

    /** Synced flag for the chase timer HUD. */
    public boolean isChaseHudOn() {
        return field_6011.method_12789(DATA_CHASING);
    }

    /** Elapsed seconds of the current ghost chase. */
    public int getChaseSeconds() {
        return field_6011.method_12789(DATA_CHASE_SECONDS);
    }

    /**
     * The recorded entity whose ghost lies closest to the user's look ray, at most
     * 10 blocks ahead and within 2 blocks of the ray, or null.
     */
    private class_1309 findAimedGhost(class_3222 sp) {
        // The ray starts at the user's eye height above their feet position.
        class_243 eye = sp.method_19538().method_1031(0, sp.method_5751(), 0);
        class_243 look = sp.method_5720().method_1029();
        class_1309 best = null;
        double bestPerp = 999;
        // For each mark, t is the projection of the eye-to-ghost vector on the look ray and
        // perpDist the distance from the ghost to the nearest ray point. A ghost 6 blocks ahead
        // and 1.5 to the side gives t = 6 and perpDist 1.5, so it qualifies. The recorded position
        // is used, but the live entity must still exist, be alive, and be neither this stand, any
        // stand, nor the user.
        for (RecordMark mark : recordMarks) {
            class_1297 e = method_37908().method_8469(mark.entityId);
            if (!(e instanceof class_1309 le) || le == this || e instanceof StandEntity || !e.method_5805()
                    || le == sp) continue;
            class_243 ghostPos = mark.pos;
            class_243 toGhost = ghostPos.method_1020(eye);
            double t = toGhost.method_1026(look);
            if (t < 0 || t > 10) continue; // behind, or too far ahead
            class_243 closestOnRay = eye.method_1019(look.method_1021(t));
            double perpDist = closestOnRay.method_1022(ghostPos);
            if (perpDist < bestPerp) { bestPerp = perpDist; best = le; }
        }
        // The closest ghost is chosen first and only then tested against the 2-block limit, so a
        // single near-miss beyond 2 blocks yields null.
        return best != null && bestPerp < 2.0 ? best : null;
    }

    /** Publish the whole-second timer value for the client HUD. */
    private void tickChaseHudSync() {
        // Counts ticks only during a chase; at 20 ticks per second, 45 ticks publish 2 seconds.
        if (!chasingGhost) return;
        chaseElapsedTicks++;
        int secs = chaseElapsedTicks / 20;
        // Writes only when the second changes, so the synced value is touched once per second
        // rather than every tick.
        if (secs != field_6011.method_12789(DATA_CHASE_SECONDS)) field_6011.method_12778(DATA_CHASE_SECONDS, secs);
    }

    /** Keep DATA_AIM_GHOST in sync with the user's crosshair (dirty-checked). */
    private void tickAimGhostSync() {
        // True only with replay on, a user present, that user a server player, and some ghost on
        // the look ray.
        boolean aiming = isReplaying() && hasUser()
                && getUserOrThrow() instanceof class_3222 sp && findAimedGhost(sp) != null;
        if (aiming != field_6011.method_12789(DATA_AIM_GHOST)) field_6011.method_12778(DATA_AIM_GHOST, aiming);
    }

    public boolean isGhostChasing() {
        return chasingGhost;
    }

    /**
     * Toggles replay mode: turning it on streams every mark's ghost to the user,
     * turning it off clears them.
     */
    public void toggleReplay() {
        if (method_37908().field_9236) return;
        // Server-only. The camera sound plays for both directions of the toggle.
        boolean on = !isReplaying();
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), SoundRegistry.CAMERA.get(),
                class_3419.field_15254, 0.5f, 1.0f);
        field_6011.method_12778(DATA_REPLAY, on);
        // Turning on resets each mark's ghostShown and re-sends it. Turning off sends one CLEAR
        // and marks every ghost unsent, so the next enable streams them all again.
        if (on) {
            for (RecordMark mark : recordMarks) {
                mark.ghostShown = false;
                sendGhostAdd(mark);
            }
        } else {
            class_2540 clear = new class_2540(Unpooled.buffer());
            clear.writeByte(GHOST_CLEAR);
            broadcastGhosts(clear);
            for (RecordMark mark : recordMarks) mark.ghostShown = false;
        }
    }

    /**
     * Payload after the opcode: entity id, three position doubles, seven pose floats (yaw, pitch,
     * head yaw, body yaw, walk speed, walk position, attack animation), then the recorded tick
     * count. ghostShown is set first so later removes and fades know the client holds this ghost.
     */
    private void sendGhostAdd(RecordMark mark) {
        mark.ghostShown = true;
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeByte(GHOST_ADD);
        buf.writeInt(mark.entityId);
        buf.writeDouble(mark.pos.field_1352);
        buf.writeDouble(mark.pos.field_1351);
        buf.writeDouble(mark.pos.field_1350);
        buf.writeFloat(mark.yaw);
        buf.writeFloat(mark.pitch);
        buf.writeFloat(mark.headYaw);
        buf.writeFloat(mark.bodyYaw);
        buf.writeFloat(mark.walkSpeed);
        buf.writeFloat(mark.walkPos);
        buf.writeFloat(mark.attackAnim);
        buf.writeInt(mark.tickCount);
        broadcastGhosts(buf);
    }

    /**
     * Payload is only the entity id; callers send it only for marks whose ghost was shown.
     */
    private void sendGhostRemove(int entityId) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeByte(GHOST_REMOVE);
        buf.writeInt(entityId);
        broadcastGhosts(buf);
    }

    /** Fade the client ghost for {@code entityId} out over {@code fadeTicks}. */
    private void sendGhostFade(int entityId, int fadeTicks) {
        // Payload is the entity id followed by the fade length in ticks.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeByte(GHOST_FADE);
        buf.writeInt(entityId);
        buf.writeInt(fadeTicks);
        broadcastGhosts(buf);
    }

    /** Sends a ghost packet to the user only. */
    private void broadcastGhosts(class_2540 buf) {
        // Nothing is sent when there is no user or the user is not a server player, so non-player
        // users never receive ghost traffic.
        if (hasUser() && getUserOrThrow() instanceof class_3222 sp) {
            NetworkManager.sendToPlayer(sp, REPLAY_GHOST_PACKET, buf);
        }
    }

    // ===== recorded marks ======================================================
    // Server-only snapshots of the entities around the stand.
    private final List<RecordMark> recordMarks = new ArrayList<>();
    // per-tick step of the chasing stand
    private static final double GHOST_CHASE_SPEED = 0.165;
    /**
     * GHOST_CHASE_SPEED is the largest step per tick, so a 1.5 arrival radius is reached without
     * overshooting past the target.
     */
    private static final double GHOST_CHASE_ARRIVE = 1.5; // arrival distance to the target
    private static final double GHOST_CHASE_MAX_RANGE = 30; // leash distance from the user
    /**
     * Compared squared in sampleMarkTrail, so a point is kept only after at least 2 blocks of
     * movement.
     */
    private static final double GHOST_PATH_STEP = 2.0; // min spacing between sampled trail points
    private static final int GHOST_PATH_MAX = 240;     // cap on sampled trail points
    private static final double GHOST_AIM_RADIUS = 1.0;
    private static final double GHOST_AIM_RANGE = 64.0;
    // Pathfinding region and budget for the chase.
    private static final int GHOST_NAV_RADIUS = 32; // search half-width (XZ)
    /**
     * With a 32 half-width and 8 half-height the search region is 65 by 17 by 65 blocks around the
     * stand.
     */
    private static final int GHOST_NAV_Y = 8;        // vertical search half-height
    private static final int GHOST_NAV_MAX_NODES = 512; // node budget per search
    private static final float GHOST_NAV_MAX_LENGTH = 32.0F; // max path length
    // Re-plan interval (ticks) and the waypoint reach distance.
    private static final int GHOST_NAV_RECALC_TICKS = 20;
    private static final double GHOST_NAV_WAYPOINT = 0.75;
    // How long the stand stays with the target after reaching it.
    private static final int GHOST_CHASE_STAY_TICKS = 20 * 60;
    // Delay before the stand appears at the ghost's recorded position.
    private static final int GHOST_CHASE_WINDUP_TICKS = 12;
    // Fade-in length of the stand at the ghost's position.
    private static final int GHOST_CHASE_FADE_TICKS = 52;
    private static final int GHOST_FADE_OUT_TICKS = 30;  // fade of ghosts dismissed by a chase
    private static final int GHOST_APPEAR_TICKS = 30;    // fade of the chased ghost / shader delay into the fade-in
    // Length of the shader played when the stand appears.
    private static final int GHOST_SHADER_TICKS = 23;

    /** Records every living entity within RECORD_RANGE, replacing the previous marks. */
    public void recordPositions() {
        // Server-only. Ghosts already shown for the old marks are removed on the client first,
        // since clearing the list would otherwise leave them orphaned.
        if (method_37908().field_9236) return;
        for (RecordMark mark : recordMarks) {
            if (mark.ghostShown) sendGhostRemove(mark.entityId);
        }
        recordMarks.clear();
        // All marks from one recording share one expiry, 400 ticks after the recording.
        int expireTick = field_6012 + RECORD_DURATION;
        // The stand's box inflated by 64 on every side; any living entity that is alive, not this
        // stand and not a stand is marked, the user included, which is what the ultimate later
        // returns to.
        for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_1014(RECORD_RANGE),
                other -> other != this && other.method_5805() && !(other instanceof StandEntity))) {
            recordMarks.add(new RecordMark(e, expireTick));
        }
    }

    /** The latest recorded position of the entity, or null. */
    public class_243 getRecordedPos(int entityId) {
        // Searches from the newest mark back, so if an entity appeared twice the later snapshot
        // wins.
        for (int i = recordMarks.size() - 1; i >= 0; i--) {
            RecordMark mark = recordMarks.get(i);
            if (mark.entityId == entityId) return mark.pos;
        }
        return null;
    }

    /** The latest recorded yaw of the entity, or the stand's own yaw. */
    public float getRecordedYaw(int entityId) {
        for (int i = recordMarks.size() - 1; i >= 0; i--) {
            RecordMark mark = recordMarks.get(i);
            if (mark.entityId == entityId) return mark.yaw;
        }
        // Falls back to the stand's own yaw when the entity has no mark.
        return method_36454();
    }

    public boolean hasRecordPos(int entityId) {
        return getRecordedPos(entityId) != null;
    }

    /**
     * Returns the live list itself, so a caller that changes it changes the marks this entity
     * ticks.
     */
    public List<RecordMark> getRecordMarks() {
        return recordMarks;
    }

    /**
     * Stars go out whenever the tick count is a multiple of 16. While replaying, any mark not yet
     * on the client is sent and every mark's trail sampled. Expired marks are then removed through
     * the iterator, with a remove packet only for ghosts the client has.
     */
    private void tickRecordMarks() {
        if (recordMarks.isEmpty()) return;
        if (field_6012 % 16 == 0) broadcastRecordStars();
        if (isReplaying()) {
            for (RecordMark mark : recordMarks) {
                if (!mark.ghostShown) sendGhostAdd(mark);
                sampleMarkTrail(mark);
            }
        }
        Iterator<RecordMark> it = recordMarks.iterator();
        while (it.hasNext()) {
            RecordMark mark = it.next();
            if (mark.expireTick <= field_6012) {
                it.remove();
                if (mark.ghostShown) sendGhostRemove(mark.entityId);
            }
        }
    }

    /** Sends random star positions around every mark, relative to the stand. */
    private void broadcastRecordStars() {
        // Payload: opcode, the stand's position, the point count, then that many float triples
        // relative to the stand; three marks give 24 points.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeByte(GHOST_STAR);
        buf.writeDouble(method_23317());
        buf.writeDouble(method_23318());
        buf.writeDouble(method_23321());
        buf.writeInt(recordMarks.size() * RECORD_STAR_COUNT);
        for (RecordMark mark : recordMarks) {
            for (int i = 0; i < RECORD_STAR_COUNT; i++) {
                // Subtracting half the width centres the x and z offsets on the mark, while y
                // offsets only go upward from the feet.
                double ox = field_5974.method_43058() * RECORD_STAR_WIDTH - RECORD_STAR_WIDTH / 2;
                double oy = field_5974.method_43058() * RECORD_STAR_HEIGHT;
                double oz = field_5974.method_43058() * RECORD_STAR_DEPTH - RECORD_STAR_DEPTH / 2;
                buf.writeFloat((float) (mark.pos.field_1352 + ox - method_23317()));
                buf.writeFloat((float) (mark.pos.field_1351 + oy - method_23318()));
                buf.writeFloat((float) (mark.pos.field_1350 + oz - method_23321()));
            }
        }
        broadcastGhosts(buf);
    }

    /** A recorded snapshot of one entity's position and pose. */
    private static final class RecordMark {
        final class_243 pos;
        final float yaw;
        final float pitch;
        final float headYaw;
        final float bodyYaw;
        final float walkSpeed;
        final float walkPos;
        final float attackAnim;
        final int tickCount;
        final int entityId;
        final int expireTick;
        // whether the ghost has been sent to the user
        boolean ghostShown;
        // positions the entity walked through while replaying
        final List<class_243> path = new ArrayList<>();

        RecordMark(class_1309 e, int expireTick) {
            this.pos = e.method_19538();
            this.yaw = e.method_36454();
            this.pitch = e.method_36455();
            this.headYaw = e.field_6241;
            this.bodyYaw = e.field_6283;
            this.walkSpeed = e.field_42108.method_48566();
            this.walkPos = e.field_42108.method_48569();
            this.attackAnim = e.field_6251;
            this.tickCount = e.field_6012;
            this.entityId = e.method_5628();
            this.expireTick = expireTick;
        }
    }

    private static final Vector3f GHOST_SHADER_COLOR = new Vector3f(0.41f, 0.24f, 0.84f);

    // The active ghost chase: the stand appears at a ghost's recorded position
    // and walks toward the recorded entity.
    private boolean chasingGhost;
    private int chaseEntityId = -1;
    private int chaseStayTicks;
    private class_13 chasePathFinder;
    private class_11 chaseVanillaPath;
    private int chasePathRecalcTicks;
    private class_243 chasePathGoal;
    private int chaseWindupTicks;
    private int chaseFadeTicks;
    private boolean chaseShaderFired;
    private class_243 chaseGhostPos;
    private int chaseElapsedTicks;
    private static final int REWIND_SHADER_TICKS = 23;

    /** Adds the marked entity's current position to its trail when it moved far enough. */
    private void sampleMarkTrail(RecordMark mark) {
        // Only a live living entity is sampled, and no point is added once the trail holds 240
        // points.
        class_1297 e = method_37908().method_8469(mark.entityId);
        if (!(e instanceof class_1309 living) || !living.method_5805()) return;
        class_243 p = living.method_19538();
        if (mark.path.size() >= GHOST_PATH_MAX) return;
        // The first point is measured from the recorded position. A move of 1.5 blocks (2.25
        // squared) is skipped, while one of 2.1 blocks (4.41 squared, over the 4.0 limit) is
        // added.
        class_243 last = mark.path.isEmpty() ? mark.pos : mark.path.get(mark.path.size() - 1);
        if (last != null && last.method_1025(p) >= GHOST_PATH_STEP * GHOST_PATH_STEP) mark.path.add(p);
    }

    private static final Vector3f REWIND_COLOR = new Vector3f(0.41f, 0.24f, 0.84f);
    /**
     * Caps rewound ticks in tryStartRewind together with the elapsed time and the clip length.
     */
    private static final int REWIND_MAX_TICKS = 40;           // cap on rewound ticks

    // A strike derived from the user's light input during SWEEP / LEG_CRUSHER.
    private AbstractMove<?, ?> pendingDeriveMove;
    private int pendingDeriveRemaining;
    private boolean pendingDeriveKnockdown;
    private boolean derivedInCurrentMove;
    /**
     * Keys passed to JUtils.playAnim for the user's own animation during the derived strike.
     */
    private static final String SENDO_ANIM_KEY = "hm.snd";
    private static final String CROUCH_HEAVY_ANIM_KEY = "vm.swp";

    /** Teleports the user back to their recorded position under the rewind shader. */
    private void performUltimate(class_1309 user) {
        // Runs only on the server, only for a server-player user with a recorded position. The
        // rewind shader and sound come first, then the teleport to the recorded spot with the
        // recorded yaw and the player's current pitch.
        if (method_37908().field_9236) return;
        if (!(user instanceof class_3222 player)) return;
        class_243 pos = getRecordedPos(player.method_5628());
        if (pos == null) return;
        ShaderActivationPacket.sendMandomRewind(player, REWIND_SHADER_TICKS, REWIND_COLOR);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), SoundRegistry.REWIND.get(),
                class_3419.field_15254, 1.0f, 1.0f);
        player.method_14251((class_3218) method_37908(), pos.field_1352, pos.field_1351, pos.field_1350,
                getRecordedYaw(player.method_5628()), player.method_36455());
    }

    /** Starts chasing the ghost of {@code targetEntityId}; all other marks are dropped. */
    public boolean startGhostChase(class_1657 player, int targetEntityId) {
        // Refused on the client, during a running chase, while remote, or with no marks; the
        // target must have its own mark.
        if (method_37908().field_9236 || chasingGhost || isRemote() || recordMarks.isEmpty()) return false;
        RecordMark target = null;
        for (RecordMark mark : recordMarks) {
            if (mark.entityId == targetEntityId) { target = mark; break; }
        }
        if (target == null) return false;
        // Every other mark is dropped and its shown ghost fades over 30 ticks; the target's mark
        // stays so its ghost remains until appearAtGhostPos fades it.
        Iterator<RecordMark> rest = recordMarks.iterator();
        while (rest.hasNext()) {
            RecordMark mark = rest.next();
            if (mark.entityId == targetEntityId) continue;
            rest.remove();
            if (mark.ghostShown) {
                mark.ghostShown = false;
                sendGhostFade(mark.entityId, GHOST_FADE_OUT_TICKS);
            }
        }
        // All chase fields start fresh; the 12-tick wind-up is counted down by tickGhostChase
        // before the stand appears.
        chasingGhost = true;
        chaseEntityId = targetEntityId;
        chaseStayTicks = 0;
        chaseVanillaPath = null;
        chasePathRecalcTicks = 0;
        chasePathGoal = null;
        chaseGhostPos = target.pos;
        chaseWindupTicks = GHOST_CHASE_WINDUP_TICKS;
        chaseFadeTicks = 0;
        chaseShaderFired = false;
        chaseElapsedTicks = 0;
        // Seconds are zeroed before the HUD flag goes up, so clients never show the previous
        // chase's time.
        field_6011.method_12778(DATA_CHASE_SECONDS, 0);
        field_6011.method_12778(DATA_CHASING, true);
        setStateNoReset(State.GHOST_SUMMON);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), SoundRegistry.COUNTDOWN.get(),
                class_3419.field_15254, 1.0f, 1.0f);
        return true;
    }

    /** After the wind-up: place the stand at the ghost's position and start fading it in. */
    private void appearAtGhostPos() {
        // Falls back to the stand's current position if no ghost position was kept. setFree(true)
        // comes first so the free position set next is used.
        class_243 at = chaseGhostPos != null ? chaseGhostPos : method_19538();
        setFree(true);
        setFreePos(at.method_46409());
        method_33574(at);
        chaseStayTicks = 0;
        chaseVanillaPath = null;
        chasePathRecalcTicks = 0;
        chasePathGoal = null;
        // The stand starts fully transparent and tickGhostChase raises the alpha over 52 ticks,
        // while the chased ghost fades out over 30.
        setAlphaOverride(0f);
        chaseFadeTicks = GHOST_CHASE_FADE_TICKS;
        setStateNoReset(State.GHOST_APPEAR);
        sendGhostFade(chaseEntityId, GHOST_APPEAR_TICKS);
    }

    /**
     * Only server-player users get the shader; tickGhostChase calls this after confirming a user
     * exists.
     */
    private void sendGhostAppearShader() {
        if (method_37908().field_9236) return;
        if (getUserOrThrow() instanceof class_3222 player) {
            ShaderActivationPacket.sendMandomRewind(player,
                    GHOST_SHADER_TICKS, GHOST_SHADER_COLOR);
        }
    }

    /** End the chase and release the stand. */
    private void endGhostChase() {
        // Returns early when no chase is running, so repeated calls do nothing. chasingGhost is
        // cleared before setFree(false) at the end, because setFree refuses a release while the
        // flag is up.
        if (!chasingGhost) return;
        chasingGhost = false;
        chaseEntityId = -1;
        chaseStayTicks = 0;
        chaseVanillaPath = null;
        chasePathRecalcTicks = 0;
        chasePathGoal = null;
        chaseWindupTicks = 0;
        chaseFadeTicks = 0;
        chaseShaderFired = false;
        chaseElapsedTicks = 0;
        field_6011.method_12778(DATA_CHASING, false);
        field_6011.method_12778(DATA_CHASE_SECONDS, 0);
        chaseGhostPos = null;
        resetAlphaOverride();
        setFree(false);
    }

    /** Take the requested step, a flat version of it, or nothing. */
    private class_243 safeStep(class_243 step) {
        // Tries the full step, then its flat part, then the flat part raised one block; in that
        // last case the flat step is returned and the climb is left to the ground following in
        // tickGhostChase. Steps with squared length under 1.0E-8 count as none.
        if (step.method_1027() < 1.0E-8) return class_243.field_1353;
        if (canMove(step)) return step;
        class_243 flat = new class_243(step.field_1352, 0, step.field_1350);
        if (flat.method_1027() < 1.0E-8) return class_243.field_1353;
        if (canMove(flat)) return flat;
        if (canMove(flat.method_1031(0, 1, 0))) return flat;
        return class_243.field_1353;
    }

    /** Axis-separated slide along walls, the dominant axis first. */
    private class_243 slideStep(class_243 step) {
        // Tries one axis at a time, larger component first: a step of (0.12, 0, -0.05) tries x
        // then z. Each axis is also tried one block higher, but the unraised axis is returned.
        class_243 xOnly = new class_243(step.field_1352, 0, 0);
        class_243 zOnly = new class_243(0, 0, step.field_1350);
        for (class_243 axis : new class_243[]{Math.abs(step.field_1352) >= Math.abs(step.field_1350) ? xOnly : zOnly,
                                     Math.abs(step.field_1352) >= Math.abs(step.field_1350) ? zOnly : xOnly}) {
            if (axis.method_1027() < 1.0E-8) continue;
            if (canMove(axis)) return axis;
            if (canMove(axis.method_1031(0, 1, 0))) return axis;
        }
        return class_243.field_1353;
    }

    // ===== chase pathfinding ===================================================

    private class_13 chasePathFinder() {
        // Built lazily once with a 512-node budget and reused for every later search.
        if (chasePathFinder == null) {
            class_14 evaluator = new class_14();
            evaluator.method_15(true); // pass through doors
            chasePathFinder = new class_13(evaluator, GHOST_NAV_MAX_NODES);
        }
        return chasePathFinder;
    }

    /** (Re)build the path toward {@code goal} within the search region around the stand. */
    private void recalcChasePath(class_243 goal) {
        // The timer and goal are set and the old path dropped before searching, so a failed search
        // leaves no path and the next tick searches again. A stand at (100, 64, -20) searches from
        // (68, 56, -52) to (132, 72, 12), aiming at the block containing the goal.
        chasePathRecalcTicks = GHOST_NAV_RECALC_TICKS;
        chasePathGoal = goal;
        chaseVanillaPath = null;
        class_2338 center = class_2338.method_49637(method_23317(), method_23318(), method_23321());
        class_2338 min = center.method_10069(-GHOST_NAV_RADIUS, -GHOST_NAV_Y, -GHOST_NAV_RADIUS);
        class_2338 max = center.method_10069(GHOST_NAV_RADIUS, GHOST_NAV_Y, GHOST_NAV_RADIUS);
        class_1950 region = new class_1950(method_37908(), min, max);
        class_11 path = chasePathFinder().method_52(region, this,
                Set.of(class_2338.method_49638(goal)),
                GHOST_NAV_MAX_LENGTH, 1, (float) GHOST_NAV_WAYPOINT);
        if (path != null) chaseVanillaPath = path;
    }

    /**
     * Advance along the path one tick, returning the clamped horizontal step,
     * or zero when there is nothing left to walk.
     */
    private class_243 stepAlongChasePath(class_243 from) {
        // Moves horizontally only, toward the first waypoint more than 0.75 away, skipping at most
        // 16 reached waypoints per tick. A waypoint 3 blocks away yields a 0.165 step; one 0.1
        // away is reached and the next is tried.
        class_11 path = chaseVanillaPath;
        if (path == null) return class_243.field_1353;
        // skip reached waypoints
        for (int guard = 0; guard < 16 && !path.method_46(); guard++) {
            class_243 node = path.method_49(this);
            double dx = node.field_1352 - from.field_1352, dz = node.field_1350 - from.field_1350;
            double horiz = Math.sqrt(dx * dx + dz * dz);
            if (horiz <= GHOST_NAV_WAYPOINT) { path.method_44(); continue; } // reached it
            double allowed = Math.min(GHOST_CHASE_SPEED, horiz);
            class_243 step = new class_243(dx * allowed / horiz, 0, dz * allowed / horiz);
            class_243 safe = safeStep(step);
            // If neither the direct nor flat step fits, the wall slide gets the unclamped
            // direction step to try axis by axis.
            if (safe.method_1027() > 1.0E-8) return safe;
            return slideStep(step);
        }
        return class_243.field_1353;
    }

    /**
     * True when method_18026 accepts the stand's box offset by the step.
     */
    private boolean canMove(class_243 step) {
        return method_37908().method_18026(this.method_5829().method_989(step.field_1352, step.field_1351, step.field_1350));
    }

    /** Top of the ground below a reference Y, or NaN if none is found. */
    private double groundYAt(double x, double z, double refY) {
        class_243 above = new class_243(x, refY + 1, z);
        class_243 below = new class_243(x, refY - 6, z);
        class_3965 hit = method_37908().method_17742(
                new class_3959(above, below,
                        class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348, this));
        return hit.method_17783() == class_239.class_240.field_1332
                ? hit.method_17784().field_1351 : Double.NaN;
    }

    /**
     * Server tick of the ghost chase: wind-up, fade-in at the ghost's position,
     * then walking toward the recorded entity and staying with it for a while.
     */
    private void tickGhostChase() {
        // Runs on the server only. Each tick checks user and target, then exactly one phase acts:
        // wind-up, fade-in, or walking and staying.
        if (!chasingGhost || method_37908().field_9236) return;
        if (!hasUser()) { endGhostChase(); return; }
        class_1309 user = getUserOrThrow();

        class_1297 e = method_37908().method_8469(chaseEntityId);
        // A missing or dead target ends the chase with a red status message to a server-player
        // user.
        if (!(e instanceof class_1309 owner) || !owner.method_5805()) {
            // target gone or unloaded
            if (user instanceof class_3222 sp) {
                sp.method_7353(class_2561.method_43470("Target lost")
                        .method_27692(class_124.field_1061), true);
            }
            endGhostChase();
            return;
        }
        // The user's own mark can be chased only into an immediate end.
        if (owner == user) { endGhostChase(); return; }

        // The stand appears on the tick the wind-up reaches zero; nothing moves during the
        // wind-up.
        if (chaseWindupTicks > 0) {
            chaseWindupTicks--;
            if (chaseWindupTicks <= 0) appearAtGhostPos();
            return;
        }

        // fade-in: hold at the ghost's position while the alpha ramps up
        if (chaseFadeTicks > 0) {
            chaseFadeTicks--;
            if (chaseFadeTicks <= 0) setAlphaOverride(1.0F);
            else setAlphaOverride((GHOST_CHASE_FADE_TICKS - chaseFadeTicks) / (float) GHOST_CHASE_FADE_TICKS);
            if (chaseGhostPos != null) {
                setFreePos(chaseGhostPos.method_46409());
                method_33574(chaseGhostPos);
            }
            // Fires once when 30 fade ticks have passed, that is with 22 left.
            if (!chaseShaderFired && GHOST_CHASE_FADE_TICKS - chaseFadeTicks >= GHOST_APPEAR_TICKS) {
                chaseShaderFired = true;
                sendGhostAppearShader();
            }
            return;
        }

        class_243 ownerPos = owner.method_19538();
        class_243 from = this.method_19538();

        // once arrived, count down the stay time
        boolean arrived = chaseStayTicks > 0;
        if (arrived) {
            chaseStayTicks--;
            if (chaseStayTicks <= 0) { endGhostChase(); return; }
        } else if (from.method_1022(ownerPos) <= GHOST_CHASE_ARRIVE) {
            chaseStayTicks = GHOST_CHASE_STAY_TICKS;
            arrived = true;
        }

        // Replans only while not arrived, when there is no path, the path is done, 20 ticks have
        // passed, or the target is over 2 blocks (4.0 squared) from the last goal: a 2.5-block
        // move gives 6.25 and forces a new search.
        if (chasePathRecalcTicks > 0) chasePathRecalcTicks--;
        if (!arrived && (chaseVanillaPath == null || chaseVanillaPath.method_46()
                || chasePathRecalcTicks <= 0
                || chasePathGoal == null || chasePathGoal.method_1025(ownerPos) > 4.0)) {
            recalcChasePath(ownerPos);
        }

        class_243 delta;
        if (arrived) {
            // stay next to the target, following it in a straight line
            delta = ownerPos.method_1020(from);
            double len = delta.method_1033();
            delta = len <= GHOST_CHASE_ARRIVE ? class_243.field_1353 : safeStep(delta.method_1021(GHOST_CHASE_SPEED / len));
        } else {
            delta = stepAlongChasePath(from);
        }

        // leash: pull back toward the user when more than 30 blocks away on any axis
        class_243 toUser = user.method_19538().method_1020(from);
        // The leash tests each axis separately; beyond 30 blocks on any axis the step becomes 2.5%
        // of the offset to the user, one block per tick from 40 away, with no collision check and
        // no ground following.
        boolean leashing = Math.abs(toUser.field_1352) > GHOST_CHASE_MAX_RANGE
                || Math.abs(toUser.field_1350) > GHOST_CHASE_MAX_RANGE
                || Math.abs(toUser.field_1351) > GHOST_CHASE_MAX_RANGE;
        if (leashing) {
            delta = toUser.method_1021(0.025);
        }

        // The squared step length is taken before ground following, so only horizontal path or
        // leash motion decides between the walking and idle states.
        double moved = delta.method_1027();
        class_243 next = from.method_1019(delta);
        // follow the ground unless that move is blocked
        if (!leashing) {
            // The vertical change is clamped to [-0.165, 1.0]: ground 0.6 above is climbed in one
            // tick, ground 3 below is descended 0.165 per tick. The grounded move is used only if
            // the stand's box fits there.
            double ground = groundYAt(next.field_1352, next.field_1350, from.field_1351 + 0.5);
            if (!Double.isNaN(ground)) {
                double dy = Math.min(1.0, Math.max(-GHOST_CHASE_SPEED,
                        ground - from.field_1351));
                class_243 grounded = new class_243(next.field_1352, from.field_1351 + dy, next.field_1350);
                if (canMove(grounded.method_1020(from))) next = grounded;
            }
        }
        // Both the free position and the entity position are set, so the stand stays where the
        // chase put it.
        setFreePos(next.method_46409());
        method_33574(next);
        // turn toward the movement direction, at most 25 degrees per tick
        double horiz = delta.method_37267();
        float curYaw = this.method_36454();
        float wantYaw;
        if (horiz > 1.0E-4) {
            wantYaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
            float diff = wantYaw - curYaw;
            while (diff > 180) diff -= 360;
            while (diff < -180) diff += 360;
            wantYaw = curYaw + Math.max(-25f, Math.min(25f, diff));
        } else {
            wantYaw = curYaw;
        }
        // The same yaw goes to the entity, body and head, and pitch is levelled.
        this.method_36456(wantYaw);
        this.method_5636(wantYaw);
        this.method_5847(wantYaw);
        this.method_36457(0.0F);
        // FORWARD while stepping, REMOTE_IDLE when still; move stun keeps whatever state a move
        // set.
        boolean still = moved < 1.0E-4;
        State wantState = still ? State.REMOTE_IDLE : State.FORWARD;
        if (getMoveStun() <= 0) setStateNoReset(wantState);
    }

    // ===== disguise clone ======================================================
    // A clone of the user holding the mimic dummy, kept at the invisible stand.

    private PlayerCloneEntity mimicClone;
    private boolean pendingMimic;

    /**
     * Server-only; without a user it only marks the disguise pending for the tick to start later.
     * A live clone is reused rather than spawned again.
     */
    private void startMimic() {
        if (method_37908().field_9236) return;
        if (!hasUser()) {
            // no user yet -> start once one is attached (see tick)
            pendingMimic = true;
            return;
        }
        if (mimicClone == null || mimicClone.method_31481()) {
            class_1309 user = getUserOrThrow();
            PlayerCloneEntity clone = new PlayerCloneEntity(method_37908());
            // The clone is placed on the stand but faces like the user, with previous and current
            // rotations equal so it does not spin in from a default.
            clone.method_5808(method_23317(), method_23318(), method_23321(), user.method_36454(), user.method_36455());
            clone.field_5982 = user.method_36454();
            clone.field_6004 = user.method_36455();
            clone.field_6283 = user.method_36454();
            clone.field_6220 = user.method_36454();
            clone.method_5847(user.method_5791());
            clone.field_6259 = user.method_5791();
            clone.setMaster(user);
            clone.setShouldRenderForMaster(true);
            // The user's six equipment slots are mirrored onto the clone; the main hand is set
            // again below, and that later write is the item the clone keeps.
            clone.method_5673(class_1304.field_6173, user.method_6047().method_7972());
            clone.method_5673(class_1304.field_6171, user.method_6079().method_7972());
            clone.method_5673(class_1304.field_6169, user.method_6118(class_1304.field_6169).method_7972());
            clone.method_5673(class_1304.field_6174, user.method_6118(class_1304.field_6174).method_7972());
            clone.method_5673(class_1304.field_6172, user.method_6118(class_1304.field_6172).method_7972());
            clone.method_5673(class_1304.field_6166, user.method_6118(class_1304.field_6166).method_7972());
            clone.disableDrops();
            clone.disableItemExchange();
            clone.disableExperience();
            clone.method_5977(true);
            // the clone holds the mimic dummy instead of the user's main hand item
            clone.method_5673(class_1304.field_6173,
                    new class_1799(ItemRegistry.MIMIC_DUMMY.get()));
            clone.method_5684(true);
            clone.method_5971();
            method_37908().method_8649(clone);
            mimicClone = clone;
        }
        // Invisibility goes on together with the flag; tickMimic reapplies it each tick while
        // disguised.
        field_6011.method_12778(DATA_MIMIC, true);
        method_5648(true);
        spawnMimicBurst();
    }

    /** Stop the disguise. */
    private void stopMimic() {
        // Server-only; also cancels a disguise still waiting for a user, then removes the clone
        // and shows the same burst as startMimic.
        if (method_37908().field_9236) return;
        // also cancels a mimic still waiting for the user
        pendingMimic = false;
        field_6011.method_12778(DATA_MIMIC, false);
        method_5648(false);
        discardMimicClone();
        spawnMimicBurst();
    }

    /** Particle burst over the stand's hitbox for both toggle ends. */
    private void spawnMimicBurst() {
        // Two bursts, 18 and 8 particles, centred at half height and spread over half the hitbox
        // width and half its height.
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        double halfWidth = method_17681() / 2.0;
        double height = method_17682();
        serverLevel.method_14199(ParticleRegistry.MIMIC_BURST.get(), method_23317(),
                method_23318() + height / 2, method_23321(),
                18, halfWidth, height / 2, halfWidth, 0.1);
        serverLevel.method_14199(class_2398.field_29644, method_23317(),
                method_23318() + height / 2, method_23321(),
                8, halfWidth, height / 2, halfWidth, 0.15);
    }

    /**
     * Removes the clone and clears the reference, so the next startMimic spawns a new one.
     */
    private void discardMimicClone() {
        if (mimicClone != null) {
            mimicClone.method_31472();
            mimicClone = null;
        }
    }

    /** Keeps the clone on the stand and re-arms spec mirroring while disguised. */
    private void tickMimic() {
        // Ends the disguise if the clone is gone or the user detached, then keeps the stand
        // invisible and never blocking.
        if (!isMimicking()) return;
        if (mimicClone == null || mimicClone.method_31481() || !hasUser()) {
            stopMimic();
            return;
        }
        if (!method_5767()) method_5648(true);
        // the disguised stand never blocks
        if (blocking || wantToBlock) {
            blocking = false;
            wantToBlock = false;
        }
        // The clone copies the stand's position and every rotation each tick, previous values
        // included, so it tracks the stand without lag.
        mimicClone.method_5814(method_23317(), method_23318(), method_23321());
        mimicClone.field_5982 = method_36454();
        mimicClone.field_6004 = method_36455();
        mimicClone.method_36456(method_36454());
        mimicClone.method_36457(method_36455());
        mimicClone.field_6283 = method_36454();
        mimicClone.field_6220 = method_36454();
        mimicClone.method_5847(method_5791());
        mimicClone.field_6259 = method_5791();
        // forget the last mirrored move once the spec is no longer in it
        if (lastMirroredSpecMove != null) {
            JSpec<?, ?> spec = getUser() instanceof class_1657 p ? JUtils.getSpec(p) : null;
            if (spec == null || spec.getMoveStun() <= 0 || spec.getCurrentMove() != lastMirroredSpecMove) {
                lastMirroredSpecMove = null;
            }
        }
        // mirror the spec's next move as soon as it starts
        if (pendingMirrorLaunch) {
            JSpec<?, ?> spec = getUser() instanceof class_1657 p ? JUtils.getSpec(p) : null;
            if (spec != null && spec.getMoveStun() > 0) {
                if (spec.getCurrentMove() != lastMirroredSpecMove) {
                    pendingMirrorLaunch = false;
                    tryMirrorSpecAnimation(true);
                }
            } else {
                pendingMirrorLaunch = false;
            }
        }
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Server-only cleanup before removal: the clone is removed, and the user's client ghosts
        // are cleared if replay was on or marks existed.
        if (!method_37908().field_9236) {
            discardMimicClone();
            // clear the user's ghosts along with the stand
            if (isReplaying() || !recordMarks.isEmpty()) {
                class_2540 clear = new class_2540(Unpooled.buffer());
                clear.writeByte(GHOST_CLEAR);
                broadcastGhosts(clear);
            }
        }
        super.method_5650(reason);
    }

    /**
     * These classes are refused in initMove and handleMove when the user is not a server player.
     */
    private static boolean isPlayerOnlyMove(MoveClass moveClass) {
        return moveClass == MoveClass.SPECIAL1
                || moveClass == MoveClass.SPECIAL3
                || moveClass == MoveClass.UTILITY;
    }

    @Override
    public boolean initMove(MoveClass moveClass) {
        // Checks run in a fixed order, so earlier modes win: player-only classes, ultimate, chase
        // limits, remote SPECIAL3, crouching replay chase, disguise, rewind, rewind followup,
        // derived strikes, then the normal move map.
        if (!(getUserOrThrow() instanceof class_3222) && isPlayerOnlyMove(moveClass)) return false;
        // ultimate: send the user back to their recorded position
        if (moveClass == MoveClass.ULTIMATE) {
            // During move stun the ultimate goes to the move map. Otherwise it needs no chase, no
            // remote, a server-player user and a recorded position; it then sets the ultimate
            // cooldown and performs the rewind teleport directly.
            if (getMoveStun() > 0) return super.initMove(moveClass);
            if (chasingGhost) return false;
            if (isRemote()) return false;
            class_1309 user = getUserOrThrow();
            if (!(user instanceof class_3222 sp)) return false;
            if (!hasRecordPos(sp.method_5628())) return false; // nothing recorded to go back to
            JComponentPlatformUtils.getCooldowns(sp).setCooldown(CooldownType.STAND_ULTIMATE, ULTIMATE.getCooldown());
            performUltimate(sp);
            return true;
        }
        // During a chase, UTILITY and SPECIAL3 are always refused and SPECIAL1 only works inside a
        // move, where it can rewind.
        if (chasingGhost) {
            // while chasing a ghost: no UTILITY, SPECIAL3, or SPECIAL1 outside a move
            if (moveClass == MoveClass.UTILITY
                    || moveClass == MoveClass.SPECIAL3
                    || (moveClass == MoveClass.SPECIAL1 && getMoveStun() <= 0)) return false;
        }
        if (isRemote() && moveClass == MoveClass.SPECIAL3) return false;
        // crouching SPECIAL3 while replaying chases the aimed ghost
        if (moveClass == MoveClass.SPECIAL3
                && getUserOrThrow() instanceof class_3222 sp && (sp.method_5715() && isReplaying())) {
            class_1309 best = findAimedGhost(sp);
            LoggerFactory.getLogger("VelvoLix").info("[SPECIAL3-TRACK] aim={} recordMarks={}", best == null ? "none" : best.method_5477().getString(), recordMarks.size());
            return best != null && startGhostChase(sp, best.method_5628());
        }
        // while disguised only LIGHT (mirrors the user's spec move) and UTILITY act
        if (isMimicking()) {
            if (moveClass == MoveClass.LIGHT) {
                tryMirrorSpecAnimation();
                return false;
            }
            if (moveClass != MoveClass.UTILITY) return false;
        }
        // SPECIAL1 during a move plays it backwards
        if (moveClass == MoveClass.SPECIAL1 && getMoveStun() > 0
                && tryStartRewind()) {
            return true;
        }
        // LIGHT after a rewound hit chains into the source move's followup
        if (moveClass == MoveClass.LIGHT && tryChainLightFollowup()) {
            return true;
        }
        // LIGHT during SWEEP -> the user's sendo strike
        if (moveClass == MoveClass.LIGHT
                && getState() == State.SWEEP && triggerSendoAerial()) {
            return true;
        }
        // LIGHT during LEG_CRUSHER -> the user's crouching heavy (knockdown)
        if (moveClass == MoveClass.LIGHT
                && getState() == State.LEG_CRUSHER && triggerCrouchingHeavy()) {
            return true;
        }
        // No new move starts while a rewind plays.
        if (isRewinding()) return false;
        if (!isMimicking() && tryFollowUp(moveClass, MoveClass.LIGHT)) return true;

        // A stand left free by an earlier action is pulled back and made opaque before an idle
        // move, but not while remote or chasing.
        if (this.isFree() && !this.isRemote() && !chasingGhost && getMoveStun() <= 0) {
            setFree(false);
            this.resetAlphaOverride();
        }
        // only the disguise toggle (UTILITY) acts while mimicking
        boolean accepted = (!isMimicking() || moveClass == MoveClass.UTILITY)
                && super.initMove(moveClass);
        // Only the non-crouching UTILITY, the disguise CLONE per registerMoves, plays the toggle
        // sound, and only when the move was accepted.
        if (accepted && moveClass == MoveClass.UTILITY
                && getUserOrThrow() instanceof class_3222 sp && !sp.method_5715()) {
            playMimicToggleSound(!isMimicking());
        }
        if (accepted && moveClass == MoveClass.SPECIAL3) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), SoundRegistry.SP3.get(),
                    class_3419.field_15254, 1.0f, 1.0f);
        }
        return accepted;
    }

    @Override
    public boolean handleMove(MoveClass moveClass) {
        // Applies the same gates as initMove; ULTIMATE is always refused here because initMove
        // performs it directly.
        if (!(getUserOrThrow() instanceof class_3222) && isPlayerOnlyMove(moveClass)) return false;
        if (moveClass == MoveClass.ULTIMATE) return false;
        if (chasingGhost) {
            if (moveClass == MoveClass.UTILITY
                    || moveClass == MoveClass.SPECIAL3
                    || (moveClass == MoveClass.SPECIAL1
                        && getMoveStun() <= 0)) return false;
        }
        if (isRemote() && moveClass == MoveClass.SPECIAL3) return false;
        // LIGHT during SWEEP / LEG_CRUSHER triggers the derived strike instead
        if (moveClass == MoveClass.LIGHT
                && (getState() == State.SWEEP || getState() == State.LEG_CRUSHER)) {
            if (getState() == State.SWEEP) {
                triggerSendoAerial();
            } else {
                triggerCrouchingHeavy();
            }
            return true;
        }
        if (isRewinding()) return false;
        return (!isMimicking() || moveClass == MoveClass.UTILITY)
                && super.handleMove(moveClass);
    }

    /**
     * A rewind is recognised by its move class, and only while move stun remains.
     */
    private boolean isRewinding() {
        return getMoveStun() > 0 && getCurrentMove() instanceof VelvoLixRewindMove;
    }

    /** Animation played backwards for a rewindable state, or null. */
    private String rewindAnimOf(State state) {
        // Names match the State enum's animation names, so the reversed clip is the one the source
        // state played.
        return switch (state) {
            case LIGHT -> "animation.moody_blues.light";
            case LIGHT_FOLLOWUP -> "animation.moody_blues.light_followup";
            case CROUCH_LIGHT -> "animation.moody_blues.crouching_light";
            case CROUCH_LIGHT_FOLLOWUP -> "animation.moody_blues.crouching_light_follow";
            case HEAVY -> "animation.moody_blues.heavy";
            case SWEEP -> "animation.moody_blues.cooperate";
            case LEG_CRUSHER -> "animation.moody_blues.leg_crusher";
            default -> null;
        };
    }

    /** Clip length in ticks per rewindable state (0 = not rewindable). */
    private int rewindClipTicksOf(State state) {
        // A zero length makes tryStartRewind refuse the state.
        return switch (state) {
            case LIGHT -> 17;
            case LIGHT_FOLLOWUP -> 25;
            case CROUCH_LIGHT -> 14;
            case CROUCH_LIGHT_FOLLOWUP -> 22;
            case HEAVY -> 25;
            case SWEEP -> 30;
            case LEG_CRUSHER -> 30;
            default -> 0;
        };
    }

    /** Replaces the current move with a rewind of its elapsed part, at most REWIND_MAX_TICKS. */
    private boolean tryStartRewind() {
        // Refused on the client or during a rewind. The move's own animation state is preferred
        // over the entity state when it is a State.
        if (method_37908().method_8608() || isRewinding()) return false;
        AbstractMove<?, ?> current = getCurrentMove();
        if (current == null) return false;
        State state = getState();
        if (current.getAnimation() instanceof State s) state = s;
        String anim = rewindAnimOf(state);
        int clip = rewindClipTicksOf(state);
        if (anim == null || clip <= 0) return false;
        // Only the elapsed part is rewound: for HEAVY (clip 25) with duration 30 and stun 12,
        // elapsed is 18, so 18 ticks play back; REWIND_MAX_TICKS caps it at 40.
        int elapsed = current.getDuration() - getMoveStun();
        if (elapsed <= 0) return false;
        int reverseTicks = Math.min(Math.min(elapsed, clip), REWIND_MAX_TICKS);
        VelvoLixRewindMove move = new VelvoLixRewindMove(anim, clip, reverseTicks,
                current.getWindup(), current);
        // The rewind replaces the current move, and the source move's cooldown is applied as if it
        // had finished. Clearing derivedInCurrentMove allows a fresh derived strike during the
        // rewind.
        setMove(move, null);
        move.playReverseAnimation(this);
        applySourceCooldown(current);
        derivedInCurrentMove = false;
        return true;
    }

    /** Puts the rewound move's cooldown on the slot it is registered under. */
    private void applySourceCooldown(AbstractMove<?, ?> source) {
        // Skips moves with no cooldown or a manual cooldown, a missing user, and moves not found
        // in this stand's map.
        if (source.getCooldown() <= 0 || source.isManualCooldown()) return;
        class_1309 user = getUser();
        if (user == null) return;
        CooldownType type = cooldownTypeOf(source);
        if (type == null) return;
        JComponentPlatformUtils.getCooldowns(user)
                .setCooldown(type, source.getCooldown());
    }

    /**
     * Returns the first cooldown type found across the map's entries, or null.
     */
    private CooldownType cooldownTypeOf(AbstractMove<?, ?> move) {
        for (MoveMap.Entry<VelvoLixStandEntity, State> entry : getMoveMap()) {
            CooldownType type = findCooldownType(entry, move);
            if (type != null) return type;
        }
        return null;
    }

    /**
     * Depth-first over the entry's crouching variant, then aerial variant, then followup; an entry
     * whose move matches returns its own type.
     */
    private static CooldownType findCooldownType(
            MoveMap.Entry<VelvoLixStandEntity, State> entry, AbstractMove<?, ?> move) {
        if (entry == null) return null;
        if (entry.getMove() == move) return entry.getCooldownType();
        CooldownType type = findCooldownType(entry.getCrouchingVariant(), move);
        if (type == null) type = findCooldownType(entry.getAerialVariant(), move);
        if (type == null) type = findCooldownType(entry.getFollowup(), move);
        return type;
    }

    /** After a rewound light hit lands, LIGHT starts the source move's followup. */
    private boolean tryChainLightFollowup() {
        // Only a rewind of LIGHT or CROUCH_LIGHT that has landed a hit chains; the source's
        // followup starts with its own animation state.
        State state = getState();
        if ((state != State.LIGHT && state != State.CROUCH_LIGHT)
                || !(getCurrentMove() instanceof VelvoLixRewindMove rewind)
                || !rewind.hasDealtHit()) return false;
        AbstractMove<?, ?> source = rewind.getSourceMove();
        if (source == null) return false;
        AbstractMove followup = source.getFollowup();
        if (followup == null) return false;
        setMove(followup, (State) followup.getAnimation());
        return true;
    }

    /** The user lunges into a sendo strike, dealt later by tickPendingDerive. */
    private boolean triggerSendoAerial() {
        // Needs a player user who can act, no derive already pending and none used in this move.
        if (!(getUser() instanceof class_1657 player)
                || !JUtils.canAct(player)) return false;
        if (pendingDeriveMove != null || derivedInCurrentMove) return false;
        VelvoLixSendoStrikeMove move = VelvoLixSendoStrikeMove.create();
        pendingDeriveMove = move;
        // Counting from duration minus one and striking when the count equals duration minus
        // windup puts the hit on the windup-th tick: duration 20, windup 8 counts 19 down to 12
        // over eight ticks.
        pendingDeriveRemaining = move.getDuration() - 1;
        pendingDeriveKnockdown = false;
        derivedInCurrentMove = true;
        // The lunge adds half the user's look vector plus 0.25 upward.
        JUtils.addVelocity(player, player.method_5720().method_1021(0.5).method_1031(0, 0.25, 0));
        JUtils.playAnim(player, SENDO_ANIM_KEY);
        return true;
    }

    /** The user performs a knockdown crouching heavy, dealt later by tickPendingDerive. */
    private boolean triggerCrouchingHeavy() {
        if (!(getUser() instanceof class_1657 player)
                || !JUtils.canAct(player)) return false;
        if (pendingDeriveMove != null || derivedInCurrentMove) return false;
        // A fresh knockdown attack is built each time, and the countdown reads its duration and
        // windup the same way as the sendo strike.
        KnockdownAttack move = new KnockdownAttack(0,
                6, 12, 1f, 5f, 12, 1.5f, 0.2f, 0.5f, 10);
        move.withBackstab(true);
        move.withBlockStun(9);
        move.withHitAnimation(CommonHitPropertyComponent.HitAnimation.LOW);
        move.withHitSpark(JParticleType.HIT_SPARK_1);
        move.withStunType(StunType.UNBURSTABLE);
        move.withStaticY();
        pendingDeriveMove = move;
        pendingDeriveRemaining = move.getDuration() - 1;
        pendingDeriveKnockdown = true;
        derivedInCurrentMove = true;
        JUtils.playAnim(player, CROUCH_HEAVY_ANIM_KEY);
        return true;
    }

    /** Counts down the derived strike and deals it at the end of its windup. */
    private void tickPendingDerive() {
        // Drops the derive once the count passes below zero or the user is no longer a player; the
        // strike check runs before the decrement.
        if (pendingDeriveMove == null) return;
        if (pendingDeriveRemaining < 0 || !(getUser() instanceof class_1657 player)) {
            pendingDeriveMove = null;
            return;
        }
        if (pendingDeriveRemaining == pendingDeriveMove.getDuration() - pendingDeriveMove.getWindup()) {
            performDeriveStrike(player);
        }
        pendingDeriveRemaining--;
    }

    /** Hits everything in the derived move's hitbox in front of the user. */
    private void performDeriveStrike(class_1657 player) {
        // Both derive moves are simple attacks, so the cast holds; the hitbox centres at the
        // user's mid height pushed forward along the look by the move's offset.
        AbstractSimpleAttack<?, ?> move = (AbstractSimpleAttack<?, ?>) pendingDeriveMove;
        class_243 look = player.method_5720();
        class_243 center = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0)
                .method_1019(look.method_1021(move.getOffset()));
        Set<class_1309> targets = JUtils.generateHitboxNoDisplay(method_37908(), center, move.getHitboxSize(),
                e -> e instanceof class_1309 le && le != player && le != this && le.method_5805() && !le.method_7325());
        class_1282 source = player.method_48923().method_48802(player);
        for (class_1309 target : targets) {
            // This stand type and player clones are never struck, though the hitbox filter lets
            // them through.
            if (target instanceof VelvoLixStandEntity || target instanceof PlayerCloneEntity) continue;
            target.field_6008 = 0;
            // Targets that refuse the damage get neither the knockdown nor the knockback and
            // sound.
            if (!target.method_5643(source, move.getDamage())) continue;
            // Knockdown hits apply a 10-tick knockdown status and stop the target; sendo hits push
            // it along the user's look by the move's knockback, plus 0.15 upward.
            if (pendingDeriveKnockdown) {
                target.method_6092(new class_1293(JStatusRegistry.KNOCKDOWN.get(), 10, 0, false, false));
                target.method_18799(class_243.field_1353);
                target.field_6007 = true;
            } else {
                JUtils.addVelocity(target, look.method_1021(move.getKnockback()).method_1031(0, 0.15, 0));
            }
            method_37908().method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    (pendingDeriveKnockdown ? SoundRegistry.IMPACT_1 : SoundRegistry.IMPACT_3).get(),
                    class_3419.field_15248, 1.0f, 1.0f);
        }
    }

    /** While disguised, every input but UTILITY and LIGHT goes to the user's spec. */
    public boolean forwardInputToSpec(MoveInputType type) {
        // The LIGHT and UTILITY inputs stay with the disguised stand, matching initMove's mimic
        // branch.
        return isMimicking() && type != MoveInputType.UTILITY && type != MoveInputType.LIGHT;
    }

    // ===== mimic animation mirroring ===========================================
    // While disguised, LIGHT makes the clone play the user's current spec
    // animation and, where possible, the stand performs a copy of the spec attack.

    public static final class_2960 MIMIC_MIRROR_PACKET =
            new class_2960(VelvoLixAddon.MOD_ID, "mimic_mirror");

    /**
     * lastMirroredSpecMove stops one spec move from being mirrored twice. Starting lastMirrorTick
     * at -20 means a stand at tick 0 already passes the 20-tick throttle.
     */
    private AbstractMove<?, ?> lastMirroredSpecMove;
    private int lastMirrorTick = -20;
    private boolean pendingMirrorLaunch;

    private void tryMirrorSpecAnimation() {
        tryMirrorSpecAnimation(false);
    }

    /**
     * Sends the user's current spec animation to nearby clients for the clone and
     * copies the spec attack onto the stand; if that can't start now, it is retried
     * from tickMimic when the spec's next move begins.
     */
    private void tryMirrorSpecAnimation(boolean ignoreCooldown) {
        // Requires the server side, a live clone, a player user with a spec, and a spec move in
        // progress that was not mirrored already.
        if (method_37908().field_9236 || mimicClone == null || mimicClone.method_31481()) return;
        if (!(getUser() instanceof class_1657 player)) return;
        JSpec<?, ?> spec = JUtils.getSpec(player);
        if (spec == null) return;
        AbstractMove<?, ?> specMove = spec.getCurrentMove();
        if (specMove == null || spec.getMoveStun() <= 0 || specMove == lastMirroredSpecMove) return;
        // at most once per 20 ticks unless forced
        if (!ignoreCooldown && field_6012 - lastMirrorTick < 20) return;
        // the move's own animation first, then the spec's current state
        Enum<?> anim = specMove.getAnimation();
        if (!(anim instanceof SpecAnimationState)) anim = spec.getState();
        if (!(anim instanceof SpecAnimationState<?> animState)) return;
        String key = animState.getKey(spec);
        if (key == null || key.isEmpty()) return;
        // The move and tick are recorded before sending, and the stand's LIGHT cooldown is set to
        // 4 ticks.
        lastMirroredSpecMove = specMove;
        lastMirrorTick = field_6012;
        JComponentPlatformUtils.getCooldowns(player)
                .setCooldown(CooldownType.STAND_LIGHT, 4);

        // Payload: the clone's entity id then the animation key, sent to players within
        // JUtils.PLAYER_ANIMATION_DIST of the stand.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(mimicClone.method_5628());
        buf.method_10814(key);
        NetworkManager.sendToPlayers(
                JUtils.around((class_3218) method_37908(), method_19538(),
                        JUtils.PLAYER_ANIMATION_DIST),
                MIMIC_MIRROR_PACKET, buf);

        // A failed copy is retried from tickMimic when the spec's next move begins.
        if (!tryMirrorSpecAttack(specMove, spec)) {
            pendingMirrorLaunch = true;
        }
    }

    /**
     * Starts a stand attack copying the spec move's hit properties. Barrages,
     * charges, counters, dashes and grabs are not copied.
     */
    private boolean tryMirrorSpecAttack(AbstractMove<?, ?> specMove, JSpec<?, ?> spec) {
        // Refused while the stand is in a move. Ranged moves get a delegate copy, multi-hit moves
        // a copy with the same hit moments, and other simple attacks a plain copy; anything else
        // is not copied.
        if (getCurrentMove() != null) return false;
        if (specMove.isBarrage() || specMove.isCharge() || specMove.isCounter() || specMove.isDash()
                || specMove.isGrab()) return false;
        // ranged -> delegate, multi-hit -> multi-hit copy, else a plain copy
        AbstractSimpleAttack<?, VelvoLixStandEntity> mirror;
        if (specMove.isRanged()) {
            mirror = new VelvoLixMirrorDelegateAttack(20, specMove.getWindup(), specMove.getDuration(),
                    getStandData().getIdleDistance(), specMove, spec);
        } else if (specMove instanceof AbstractMultiHitAttack<?, ?> multi) {
            mirror = new VelvoLixMirrorMultiHitAttack(20, specMove.getWindup(),
                    getStandData().getIdleDistance(), multi.getDamage(), multi.getStun(), multi.getHitboxSize(),
                    multi.getKnockback(), multi.getOffset(), multi.getHitMoments())
                    .withDuration(specMove.getDuration());
        } else {
            if (!(specMove instanceof AbstractSimpleAttack<?, ?> src)) return false;
            mirror = new VelvoLixMirrorAttack(20, specMove.getWindup(), specMove.getDuration(),
                    getStandData().getIdleDistance(), src.getDamage(), src.getStun(), src.getHitboxSize(),
                    src.getKnockback(), src.getOffset());
        }
        mirror.withSound(SoundRegistry.WHIFF);
        mirror.withImpactSound(SoundRegistry.IMPACT_1);
        // carry over the source's hit properties
        if (specMove instanceof AbstractSimpleAttack<?, ?> src) {
            if (src.getStunType() != null) mirror.withStunType(src.getStunType());
            if (src.isOverrideStun()) mirror.withOverrideStun();
            if (src.getHitAnimation() != null) mirror.withHitAnimation(src.getHitAnimation());
            if (src.getBlockableType() != null) mirror.withBlockableType(src.getBlockableType());
            if (src.getBlockStun() > 0) mirror.withBlockStun(src.getBlockStun());
            if (src.isLift()) mirror.withLift(true);
            if (src.isDoShockwaves()) mirror.withShockwaves();
            if (src.getHitSpark() != null) mirror.withHitSpark(src.getHitSpark());
        }
        // The copy plays in State.LIGHT with move stun equal to the spec move's duration, so stand
        // and spec finish together.
        setMove(mirror, State.LIGHT);
        setMoveStun(specMove.getDuration());
        return true;
    }

    @Override
    public boolean canBlock() {
        // A disguised or chasing stand never reports it can block.
        return !isMimicking() && !chasingGhost && super.canBlock();
    }

    @Override
    public void tryBlock() {
        if (!isMimicking()) super.tryBlock();
    }

    /**
     * CLEAVE uses State.SWEEP, which is what lets LIGHT derive the sendo strike during it; the
     * other specials start in State.IDLE.
     */
    private static void registerMoves(MoveMap<VelvoLixStandEntity, State> moveMap) {
        moveMap.register(MoveClass.LIGHT, LIGHT, State.LIGHT);
        moveMap.register(MoveClass.HEAVY, LIGHT, State.LIGHT);
        moveMap.register(MoveClass.BARRAGE, BARRAGE, State.BARRAGE);
        moveMap.register(MoveClass.UTILITY, CLONE, State.IDLE).withCrouchingVariant(PILOT_MODE, State.IDLE);
        moveMap.register(MoveClass.SPECIAL2, CLEAVE, State.SWEEP);
        moveMap.register(MoveClass.SPECIAL1, REPLAY, State.IDLE);
        moveMap.register(MoveClass.SPECIAL3, RECORD, State.IDLE);
        moveMap.register(MoveClass.ULTIMATE, ULTIMATE, State.IDLE);
    }

    @NotNull
    @Override
    public VelvoLixStandEntity getThis() {
        return this;
    }

    @Override
    protected State[] getStateValues() {
        return State.values();
    }

    @Override
    public State getBlockState() {
        return State.BLOCK;
    }

    /**
     * Attack states hold their last frame until replaced, while idle, movement, block and barrage
     * states loop; the attack states' animation names are the ones rewindAnimOf reverses.
     */
    public enum State implements StandAnimationState<VelvoLixStandEntity> {
        IDLE(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "idle", AzPlayBehaviors.LOOP)),
        LIGHT(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.light", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        LIGHT_FOLLOWUP(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.light_followup", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        CROUCH_LIGHT(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.crouching_light", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        CROUCH_LIGHT_FOLLOWUP(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.crouching_light_follow", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        HEAVY(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.heavy", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        BLOCK(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "block", AzPlayBehaviors.LOOP)),
        BARRAGE(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "animation.ge.barrage", AzPlayBehaviors.LOOP)),
        REMOTE_IDLE(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "remote_idle", AzPlayBehaviors.LOOP)),
        FORWARD(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "forw", AzPlayBehaviors.LOOP)),
        BACKWARD(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "back", AzPlayBehaviors.LOOP)),
        LEFT(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "left", AzPlayBehaviors.LOOP)),
        RIGHT(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "right", AzPlayBehaviors.LOOP)),
        FORWARD_DASH(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "fdash", AzPlayBehaviors.LOOP)),
        BACKWARD_DASH(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "bdash", AzPlayBehaviors.LOOP)),
        LEFT_DASH(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "ldash", AzPlayBehaviors.LOOP)),
        RIGHT_DASH(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "rdash", AzPlayBehaviors.LOOP)),
        SWEEP(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.cooperate", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        LEG_CRUSHER(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.leg_crusher", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        HURT(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "animation.moody_blues.hurt", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        SUMMON(Attacks.createAnimationCommand(VelvoLixAddon.BASE_CONTROLLER, "summon", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        // wind-up before the stand appears at a ghost
        GHOST_SUMMON(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "ghost_summon", AzPlayBehaviors.HOLD_ON_LAST_FRAME)),
        // the stand fading in at the ghost's position
        GHOST_APPEAR(AzCommand.create(VelvoLixAddon.BASE_CONTROLLER, "ghost_appear", AzPlayBehaviors.HOLD_ON_LAST_FRAME));

        private final AzCommand animator;

        State(AzCommand animator) {
            this.animator = animator;
        }

        /**
         * Sends this state's animation command for the given stand.
         */
        @Override
        public void playAnimation(VelvoLixStandEntity attacker) {
            this.animator.sendForEntity(attacker);
        }
    }
}
