/*
 * An attack that performs another move on behalf of this stand. The user is moved to the stand's
 * coordinates, srcMove runs with srcSpec as its attacker, and the user's earlier position is then
 * put back. The attack's own damage and stun are zero, and its rotation offset follows the stand's
 * idle rotation. Its codec reads the usual attack fields but builds instances without a source
 * move or spec.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.Set;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.spec.JSpec;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public class VelvoLixMirrorDelegateAttack extends AbstractSimpleAttack<VelvoLixMirrorDelegateAttack, VelvoLixStandEntity> implements AttackRotationOffsetOverride {
    /**
     * The move to run on perform; copies share this same reference.
     */
    private final AbstractMove<?, ?> srcMove;
    /**
     * Passed to srcMove.perform in place of this stand.
     */
    private final JSpec<?, ?> srcSpec;

    public VelvoLixMirrorDelegateAttack(final int cooldown,
                                          final int windup,
                                          final int duration,
                                          final float moveDistance,
                                          final AbstractMove<?, ?> srcMove,
                                          final JSpec<?, ?> srcSpec) {
        // perform does not call the parent's perform, so any hits come from srcMove, not from
        // these fixed values.
        super(cooldown, windup, duration, moveDistance, /*damage*/ 0f, /*stun*/ 0, /*hitboxSize*/ 1f, /*knockback*/ 0f, /*offset*/ 0f);
        this.srcMove = srcMove;
        this.srcSpec = srcSpec;
    }

    @Override
    public Set<class_1309> perform(final VelvoLixStandEntity attacker, final class_1309 user) {
        // Store old pos
        final class_243 original = user.method_19538();

        // Update pos to stand pos
        user.method_5814(attacker.method_23317(), attacker.method_23318(), attacker.method_23321());

        // Try perform
        try {
            // srcMove sees the user at the stand's coordinates: a user at (0, 64, 0) with the
            // stand at (2, 64, 1) is treated as standing at (2, 64, 1), and the finally block
            // restores the stored position even if srcMove throws.
            return srcMove.perform(srcSpec, user);
        } finally {
            // Restore old pos
            user.method_33574(original);
        }
    }

    @Override
    public float getAttackRotationOffset(final StandEntity<?, ?> stand) {
        // Aligns the attack's rotation with the angle the stand holds while idle, as read from its
        // stand data.
        return stand.getStandData().getIdleRotation();
    }

    @Override
    public MoveType<VelvoLixMirrorDelegateAttack> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixMirrorDelegateAttack getThis() {
        return this;
    }

    @Override
    public VelvoLixMirrorDelegateAttack copy() {
        // Copies keep the same srcMove and srcSpec references instead of copying them.
        return copyExtras(new VelvoLixMirrorDelegateAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(), srcMove, srcSpec));
    }

    public static final class Type extends AbstractSimpleAttack.Type<VelvoLixMirrorDelegateAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixMirrorDelegateAttack>, VelvoLixMirrorDelegateAttack> buildCodec(final RecordCodecBuilder.Instance<VelvoLixMirrorDelegateAttack> instance) {
            // Instances decoded here get null for srcMove and srcSpec, so only instances built
            // through the constructor carry a move to delegate to.
            return attackDefault(instance, (cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset) ->
                    // ignores stun, damage etc since those aren't relevant
                    new VelvoLixMirrorDelegateAttack(cooldown, windup, duration, moveDistance, null, null));
        }
    }
}
