// Stand-in for JCraft's stand entity: follows its user, runs its moves, detaches, pilots, blocks, fades.
package net.arna.jcraft.api.stand;

import java.util.Arrays;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.attack.MoveSetManager;
import net.arna.jcraft.api.attack.core.MoveRunner;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.arna.jcraft.common.util.JUtils;
import net.arna.jcraft.common.util.StandAnimationState;
import net.arna.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import org.joml.Vector3f;

public abstract class StandEntity<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> extends class_1308 implements IAttacker<E, S> {
    private final StandType standType;
    private final MoveRunner<E> runner = new MoveRunner<>();
    private class_1309 user;
    private S state;
    protected Vector3f[] auraColors;
    protected boolean idleOverride, blocking, wantToBlock;
    protected float maxStandGauge = 100;
    private float standGauge = 100, distanceOffset, rotationOffset, alphaOverride = -1;
    private boolean free, remote, remoteJump;
    private int summonTicks;
    private double remoteForward, remoteSide;
    protected int lastRemoteInputTime;
    protected class_243 remoteSpeed = class_243.field_1353;
    private Vector3f freePos = new Vector3f();

    protected StandEntity(StandType type, class_1937 world) {
        super(type.getEntityType(), world);
        this.standType = type;
    }

    public abstract E getThis();
    protected abstract S[] getStateValues();
    public abstract S getBlockState();

    public StandType getStandType() { return standType; }
    public StandData getStandData() { return standType.getData(); }

    @Override public class_1309 getBaseEntity() { return this; }
    @Override public class_1309 getUser() { return user; }
    public boolean hasUser() { return user != null; }
    public void setUser(class_1309 user) { this.user = user; }

    @SuppressWarnings("unchecked")
    public MoveMap<E, S> getMoveMap() { return ((MoveSet<E, S>) MoveSetManager.MOVE_SETS.get(standType.getId())).getMoveMap(); }

    public S getState() { return state; }

    public void setState(S state) {
        this.state = state;
        state.playAnimation(getThis());
    }

    public void setStateNoReset(S state) {
        if (this.state != state) setState(state);
    }

    protected void playSummonSound() {}

    /** Brings the stand out beside its user, with its summon sound and animation. */
    public void summon(class_1309 user) {
        setUser(user);
        setDistanceOffset(getStandData().getIdleDistance());
        setRotationOffset(getStandData().getIdleRotation());
        method_5808(user.method_23317(), user.method_23318(), user.method_23321(), user.method_36454(), user.method_36455());
        method_37908().method_8649(this);
        JUtils.setStand(user, this);
        playSummonSound();
        playSummonAnimation();
        summonTicks = getStandData().summonData().animDuration();
    }

    public void playSummonAnimation() {
        Arrays.stream(getStateValues()).filter(s -> s.name().equals("SUMMON")).findFirst().ifPresent(this::setState);
    }

    public AbstractMove<?, ? super E> getCurrentMove() { return runner.getMove(); }
    public void setCurrentMove(AbstractMove<?, ? super E> move) { runner.setMove(move); }
    public int getMoveStun() { return runner.getMoveStun(); }
    public void setMoveStun(int moveStun) { runner.setMoveStun(moveStun); }

    public void setMove(AbstractMove<?, ? super E> move, S state) {
        if (move instanceof AbstractSimpleAttack<?, ?>) {
            distanceOffset = move.getMoveDistance();
            rotationOffset = move instanceof AttackRotationOffsetOverride o ? o.getAttackRotationOffset(this) : 0;
        }
        if (state != null) setState(state);
        summonTicks = 0;
        standin.Out.print("move: %s starts %s", this, move);
        follow();
        runner.start(getThis(), move);
    }

    /** Starts the move bound to the key: its crouching variant while the user sneaks, if the slot is not cooling down. */
    public boolean initMove(MoveClass moveClass) {
        MoveMap.Entry<E, S> entry = getMoveMap().get(moveClass);
        if (entry == null || getMoveStun() > 0 || !hasUser()) return false;
        if (user.method_5715() && entry.getCrouchingVariant() != null) entry = entry.getCrouchingVariant();
        else if (!user.method_24828() && entry.getAerialVariant() != null) entry = entry.getAerialVariant();
        var cooldowns = JComponentPlatformUtils.getCooldowns(user);
        if (cooldowns.getCooldown(entry.getCooldownType()) > 0) return false;
        AbstractMove<?, ? super E> move = entry.getMove();
        if (move.getCooldown() > 0 && !move.isManualCooldown()) cooldowns.setCooldown(entry.getCooldownType(), move.getCooldown());
        setMove(move, entry.getState());
        return true;
    }

    public boolean handleMove(MoveClass moveClass) {
        return initMove(moveClass);
    }

    /** Starts the current move's followup when the key pressed is the followup key. */
    public boolean tryFollowUp(MoveClass pressed, MoveClass followupKey) {
        if (pressed != followupKey || getCurrentMove() == null) return false;
        for (MoveMap.Entry<E, S> entry : getMoveMap()) {
            if (entry.getMove() == getCurrentMove() && entry.getFollowup() != null) {
                setMove(entry.getFollowup().getMove(), entry.getFollowup().getState());
                return true;
            }
        }
        return false;
    }

    public boolean canBlock() { return getMoveStun() <= 0 && !remote; }

    /** Blocks for this tick; the key held down blocks again each tick. */
    public void tryBlock() {
        if (!canBlock()) return;
        wantToBlock = blocking = true;
        setStateNoReset(getBlockState());
    }

    public boolean isBlocking() { return blocking; }

    public boolean isFree() { return free; }

    public void setFree(boolean free) {
        if (this.free != free) standin.Out.print("stand: %s %s", this, free ? "detached" : "back with its user");
        this.free = free;
    }

    public void setFreePos(Vector3f pos) { freePos = new Vector3f(pos); }

    public boolean isRemote() { return remote; }
    public boolean isRemoteAndControllable() { return remote && hasUser(); }

    /** Pilot mode on or off. */
    public void toggleRemote() {
        if (remote) {
            endRemote();
            return;
        }
        setFree(true);
        setFreePos(method_19538().method_46409());
        remoteSpeed = class_243.field_1353;
        remote = true;
        standin.Out.print("stand: %s remote on", this);
    }

    protected void endRemote() {
        setFree(false);
        remote = false;
        standin.Out.print("stand: %s remote off", this);
    }

    public void updateRemoteInputs(double forward, double side, boolean jump, boolean sneak) {
        remoteForward = forward;
        remoteSide = side;
        remoteJump = jump;
        lastRemoteInputTime = field_6012;
    }

    public double getRemoteForwardInput() { return remoteForward; }
    public double getRemoteSideInput() { return remoteSide; }
    public boolean getRemoteJumpInput() { return remoteJump; }
    public void setRemoteJumpInput(boolean jump) { remoteJump = jump; }

    public boolean hasAlphaOverride() { return alphaOverride >= 0; }
    public float getAlphaOverride() { return alphaOverride; }
    public void setAlphaOverride(float alpha) { alphaOverride = alpha; }
    public void resetAlphaOverride() { alphaOverride = -1; }

    public float getStandGauge() { return standGauge; }
    public void setStandGauge(float gauge) { standGauge = gauge; }
    public void setDistanceOffset(float distance) { distanceOffset = distance; }
    public void setRotationOffset(float rotation) { rotationOffset = rotation; }

    /** Idle: regain gauge, return to the idle spot beside the user, and leave a finished move's or summon's state. */
    protected void idle() {
        if (getMoveStun() > 0) return;
        setStandGauge(Math.min(maxStandGauge, standGauge + 0.5f));
        setDistanceOffset(getStandData().getIdleDistance());
        setRotationOffset(getStandData().getIdleRotation());
        if (summonTicks > 0) return;
        if (getCurrentMove() == null && !blocking && state != getStateValues()[0]) setStateNoReset(getStateValues()[0]);
    }

    public void idleOverride() {
        setStandGauge(Math.min(maxStandGauge, standGauge + 0.5f));
    }

    @Override
    protected void tickPhysics() {
        if (remote) super.tickPhysics();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) return;
        if (user == null || user.method_31481()) {
            method_31472();
            return;
        }
        runner.tick(getThis());
        if (summonTicks > 0) summonTicks--;
        if (!wantToBlock) blocking = false;
        wantToBlock = false;
        if (idleOverride) idleOverride();
        else idle();
        follow();
    }

    /** Beside the user at the current offsets, or at the free spot; a piloted stand moves on its own. */
    private void follow() {
        if (!free || remote) {
            method_36456(user.method_36454());
            method_36457(user.method_36455());
            method_5847(user.method_5791());
            method_5636(user.method_36454());
        }
        if (!free) {
            class_243 look = user.method_5720();
            class_243 ahead = new class_243(look.field_1352, 0, look.field_1350).method_1029();
            method_33574(user.method_19538().method_1019(ahead.method_1024((float) Math.toRadians(rotationOffset)).method_1021(distanceOffset)));
        } else if (!remote) {
            method_33574(new class_243(freePos));
        }
    }

    @Override
    public void method_5650(class_5529 reason) {
        if (user != null) JUtils.setStand(user, null);
        super.method_5650(reason);
    }
}
