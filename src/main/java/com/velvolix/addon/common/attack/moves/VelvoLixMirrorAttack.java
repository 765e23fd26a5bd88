/*
 * A one-hit attack with two overrides: its rotation offset comes from the idle rotation in the
 * stand's data, and its target set drops every player clone before the base validation runs. In
 * every other respect it is the plain simple attack. The copy and the codec rebuild it from the
 * nine standard fields in constructor order.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.Set;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.minecraft.class_1309;

/**
 * Single-hit copy of a spec attack, struck from the stand's idle spot; player clones are never
 * its targets.
 */
public class VelvoLixMirrorAttack extends AbstractSimpleAttack<VelvoLixMirrorAttack, VelvoLixStandEntity> implements AttackRotationOffsetOverride {
    public VelvoLixMirrorAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> stand) {
        // The value is read from the stand's data on each call, not stored, so it always matches
        // whatever idle rotation that data holds.
        return stand.getStandData().getIdleRotation();
    }

    @Override
    protected Set<class_1309> validateTargets(VelvoLixStandEntity stand, Set<class_1309> targets) {
        // Avoid damaging the player clone
        targets.removeIf(PlayerCloneEntity.class::isInstance);
        // removeIf edits the incoming set in place, so the base validation only sees targets that
        // are not clones. If filtering leaves the set empty, it is passed on as it is.
        return super.validateTargets(stand, targets);
    }

    @Override
    public MoveType<VelvoLixMirrorAttack> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixMirrorAttack getThis() {
        return this;
    }

    @Override
    public VelvoLixMirrorAttack copy() {
        // Uses the same nine fields as the constructor, in its order, and copyExtras adds the
        // rest. DataTest's round trip requires the copy to encode identically.
        return copyExtras(new VelvoLixMirrorAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static final class Type extends AbstractSimpleAttack.Type<VelvoLixMirrorAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixMirrorAttack>, VelvoLixMirrorAttack> buildCodec(RecordCodecBuilder.Instance<VelvoLixMirrorAttack> instance) {
            // The codec reads the standard fields straight into the constructor. The move has no
            // extra keys of its own.
            return attackDefault(instance, VelvoLixMirrorAttack::new);
        }
    }
}
