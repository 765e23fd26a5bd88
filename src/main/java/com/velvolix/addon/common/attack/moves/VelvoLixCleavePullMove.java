/*
 * A single-hit attack that, like the multi-hit cleave, detaches the stand just in front of its
 * user for the move, and on each hit either launches the target upward or knocks it down. The
 * launch and knockdownDuration fields come from the codec's "launch" and "knockdown_duration"
 * keys. Detachment is skipped on the remote side and while the stand is ghost chasing, and
 * onDeactivate checks the same two conditions before reattaching.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractChargeAttack;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public class VelvoLixCleavePullMove extends AbstractSimpleAttack<VelvoLixCleavePullMove, VelvoLixStandEntity> {
    /**
     * Length of the KNOCKDOWN effect, used only when launch is not positive.
     */
    private final int knockdownDuration;
    /**
     * Upward velocity added to each hit target; zero or less turns the launch off.
     */
    private final float launch;

    public VelvoLixCleavePullMove(final int cooldown, final int windup, final int duration, final float moveDistance, final float damage, final int stun, final float hitboxSize, final float knockback, final float offset,
                                    final int knockdownDuration, final float launch) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);

        this.knockdownDuration = knockdownDuration;
        this.launch = launch;
    }

    @Override
    public void onInitiate(final VelvoLixStandEntity attacker) {
        super.onInitiate(attacker);

        // Only the non-remote side moves and frees the stand; the parent's onInitiate still runs
        // on both sides.
        if (attacker.isRemote()) return;

        if (attacker.isGhostChasing()) return;

        final class_1309 user = attacker.getUserOrThrow();
        AbstractChargeAttack.prepDetachmentMove(attacker, user);
        // Same spot as the multi-hit cleave, but lowered by 0.1 on the y axis.
        attacker.setFreePos(user.method_19538().method_1019(user.method_5720().method_1021(1)).method_1031(0, -0.1, 0).method_46409());
        attacker.setFree(true);
        attacker.setAlphaOverride(1f);
    }

    @Override
    public void onDeactivate(final VelvoLixStandEntity attacker) {
        super.onDeactivate(attacker);

        // Reattaching is skipped under the same two conditions that skip detaching in onInitiate.
        if (attacker.isRemote()) return;

        if (attacker.isGhostChasing()) return;

        attacker.setFree(false);
        attacker.resetAlphaOverride();
    }

    @Override
    protected void processTarget(final VelvoLixStandEntity attacker, final class_1309 target, final class_243 standPos, final class_1282 damageSource) {
        super.processTarget(attacker, target, standPos, damageSource);

        // Launch takes priority: with launch 0.5 and knockdownDuration 20, the target only gains
        // (0, 0.5, 0) velocity; with launch 0 and knockdownDuration 20, it gets a KNOCKDOWN effect
        // of duration 20 instead; with both at zero, neither happens.
        if (launch > 0) {
            JUtils.addVelocity(target, new class_243(0, launch, 0));
        } else if (this.knockdownDuration > 0) {
            target.method_6092(new class_1293(JStatusRegistry.KNOCKDOWN.get(), this.knockdownDuration, 0, false, true));
        }
    }

    @Override
    public MoveType<VelvoLixCleavePullMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixCleavePullMove getThis() {
        return this;
    }

    @Override
    public VelvoLixCleavePullMove copy() {
        return copyExtras(new VelvoLixCleavePullMove(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), knockdownDuration, launch));
    }

    public static final class Type extends AbstractSimpleAttack.Type<VelvoLixCleavePullMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixCleavePullMove>, VelvoLixCleavePullMove> buildCodec(final RecordCodecBuilder.Instance<VelvoLixCleavePullMove> instance) {
            // knockdown_duration is required, while launch may be left out and then defaults to
            // 0f, which makes knockdown the on-hit effect.
            return instance.group(
                    extras(), attackExtras(),

                    cooldown(), windup(), duration(), moveDistance(),
                    damage(), stun(),
                    hitboxSize(), knockback(), offset(),

                    Codec.INT.fieldOf("knockdown_duration").forGetter(p -> p.knockdownDuration),
                    Codec.FLOAT.optionalFieldOf("launch", 0f).forGetter(p -> p.launch)

            ).apply(instance, applyAttackExtras(VelvoLixCleavePullMove::new));
        }
    }
}
