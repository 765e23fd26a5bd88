/*
 * A simple stand attack whose constructor applies backstab, a block stun of 9, a mid hit
 * animation, a hit spark and an on-hit impact sound on top of the numeric stats. create() supplies
 * the default stats, copy() rebuilds from the getters, and the Type builds codec instances through
 * the same constructor, so every path gets the same extras.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.register.SoundRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.core.RunMoment;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.component.living.CommonHitPropertyComponent;
import net.arna.jcraft.common.attack.actions.PlaySoundAction;
import net.arna.jcraft.common.util.JParticleType;

public class VelvoLixSendoStrikeMove extends AbstractSimpleAttack<VelvoLixSendoStrikeMove, VelvoLixStandEntity> {
    public VelvoLixSendoStrikeMove(int cooldown, int windup, int duration, float distance, float damage, int stun, float hitboxSize, float knockback, float heightOffset) {
        super(cooldown, windup, duration, distance, damage, stun, hitboxSize, knockback, heightOffset);
        // Because these run in the constructor, they are applied again on every construction path,
        // including copy() and decoding.
        withBackstab(true);
        withBlockStun(9);
        withHitAnimation(CommonHitPropertyComponent.HitAnimation.MID);
        withHitSpark(JParticleType.HIT_SPARK_1);
        withAction(PlaySoundAction.playImpactSound(SoundRegistry.IMPACT_3.get()), RunMoment.ON_HIT);
    }

    /**
     * Arguments follow the constructor order: cooldown 0, windup 12, duration 19, distance 1,
     * damage 5, stun 20, hitbox 1.5, knockback 1, height offset -0.1.
     */
    public static VelvoLixSendoStrikeMove create() {
        return new VelvoLixSendoStrikeMove(0, 12, 19, 1, 5, 20, 1.5f, 1f, -0.1f);
    }

    @Override
    public MoveType<VelvoLixSendoStrikeMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixSendoStrikeMove getThis() {
        return this;
    }

    @Override
    public VelvoLixSendoStrikeMove copy() {
        return copyExtras(new VelvoLixSendoStrikeMove(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static final class Type extends AbstractSimpleAttack.Type<VelvoLixSendoStrikeMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixSendoStrikeMove>, VelvoLixSendoStrikeMove> buildCodec(RecordCodecBuilder.Instance<VelvoLixSendoStrikeMove> instance) {
            return attackDefault(instance, VelvoLixSendoStrikeMove::new);
        }
    }
}
