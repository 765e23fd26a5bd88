/*
 * A one-hit stand attack: when it starts, the stand detaches to a free position worked out from
 * the user and is forced fully opaque. When it ends, the stand is attached again and the alpha
 * override is dropped. onInitiate sets the free flag and the alpha override, and onDeactivate
 * clears both. copy() and the Type codec both rebuild the move from the same nine fields in
 * constructor order, so a change to the constructor has to be matched in both places.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractChargeAttack;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.minecraft.class_1309;

/**
 * A single-hit cleave: the stand detaches to the spot one block ahead of the user, strikes, and
 * comes back when the move ends.
 */
public class VelvoLixCleaveMove extends AbstractSimpleAttack<VelvoLixCleaveMove, VelvoLixStandEntity> {
    public VelvoLixCleaveMove(final int cooldown, final int windup, final int duration, final float moveDistance, final float damage, final int stun, final float hitboxSize, final float knockback, final float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @Override
    public void onInitiate(final VelvoLixStandEntity attacker) {
        super.onInitiate(attacker);

        final class_1309 user = attacker.getUserOrThrow();
        AbstractChargeAttack.prepDetachmentMove(attacker, user);
        // The free position is computed once, here, from the user's state at the moment the move
        // starts.
        attacker.setFreePos(user.method_19538().method_1019(user.method_5720().method_1021(1)).method_46409());
        attacker.setFree(true);
        // Alpha 1 makes the detached stand fully visible. ClientJobsTest expects a free stand to
        // be drawn at its override alpha, not with the normal fade-in.
        attacker.setAlphaOverride(1f);
    }

    @Override
    public void onDeactivate(final VelvoLixStandEntity attacker) {
        super.onDeactivate(attacker);
        // After the base deactivation this undoes onInitiate's setFree(true) and alpha override,
        // so the stand goes back to its user and to the normal alpha.
        attacker.setFree(false);
        attacker.resetAlphaOverride();
    }

    @Override
    public MoveType<VelvoLixCleaveMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixCleaveMove getThis() {
        return this;
    }

    @Override
    public VelvoLixCleaveMove copy() {
        // Passes the nine getters in the constructor's order, and copyExtras then carries over
        // what the constructor does not take. DataTest checks that the copy encodes to the same
        // JSON as the move it came from.
        return copyExtras(new VelvoLixCleaveMove(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static final class Type extends AbstractSimpleAttack.Type<VelvoLixCleaveMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixCleaveMove>, VelvoLixCleaveMove> buildCodec(final RecordCodecBuilder.Instance<VelvoLixCleaveMove> instance) {
            // attackDefault reads the standard attack fields and passes them to the constructor
            // reference, so that constructor keeps the same nine-parameter order that copy()
            // relies on.
            return attackDefault(instance, VelvoLixCleaveMove::new);
        }
    }
}
