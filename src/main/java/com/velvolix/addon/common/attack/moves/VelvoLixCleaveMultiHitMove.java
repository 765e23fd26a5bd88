/*
 * A multi-hit attack that detaches the stand from its user for the length of the move. On start it
 * places the stand one step along the user's method_5720 direction, frees it and sets its alpha
 * override to 1. On end it reattaches the stand and clears the override. The Type singleton
 * supplies the codec through multiHitDefault, and copy rebuilds the move with the same numbers.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import it.unimi.dsi.fastutil.ints.IntCollection;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractChargeAttack;
import net.arna.jcraft.api.attack.moves.AbstractMultiHitAttack;
import net.minecraft.class_1309;

public class VelvoLixCleaveMultiHitMove extends AbstractMultiHitAttack<VelvoLixCleaveMultiHitMove, VelvoLixStandEntity> {
    public VelvoLixCleaveMultiHitMove(final int cooldown, final int windup, final float moveDistance, final float damage, final int stun, final float hitboxSize, final float knockback, final float offset, final IntCollection hitMoments) {
        super(cooldown, windup, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments);
    }

    @Override
    public void onInitiate(final VelvoLixStandEntity attacker) {
        // The parent setup runs first, then prepDetachmentMove is given the stand and its user
        // before the free position is set.
        super.onInitiate(attacker);

        final class_1309 user = attacker.getUserOrThrow();
        AbstractChargeAttack.prepDetachmentMove(attacker, user);
        // The spot is the user's method_19538 plus method_5720 scaled by 1, converted with
        // method_46409; unlike the pull move, there is no remote or ghost-chasing check before
        // moving the stand.
        attacker.setFreePos(user.method_19538().method_1019(user.method_5720().method_1021(1)).method_46409());
        attacker.setFree(true);
        attacker.setAlphaOverride(1f);
    }

    @Override
    public void onDeactivate(final VelvoLixStandEntity attacker) {
        super.onDeactivate(attacker);
        attacker.setFree(false);
        attacker.resetAlphaOverride();
    }

    @Override
    public MoveType<VelvoLixCleaveMultiHitMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixCleaveMultiHitMove getThis() {
        return this;
    }

    @Override
    public VelvoLixCleaveMultiHitMove copy() {
        // The constructor has no duration parameter, so withDuration carries it over to the copy
        // separately.
        return copyExtras(new VelvoLixCleaveMultiHitMove(getCooldown(), getWindup(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), getHitMoments())).withDuration(getDuration());
    }

    public static final class Type extends AbstractMultiHitAttack.Type<VelvoLixCleaveMultiHitMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixCleaveMultiHitMove>, VelvoLixCleaveMultiHitMove> buildCodec(final RecordCodecBuilder.Instance<VelvoLixCleaveMultiHitMove> instance) {
            return multiHitDefault(instance, VelvoLixCleaveMultiHitMove::new);
        }
    }
}
