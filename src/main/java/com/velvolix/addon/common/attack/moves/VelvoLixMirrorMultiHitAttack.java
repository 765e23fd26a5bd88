/*
 * A multi-hit stand attack that aims along the stand's idle rotation and drops player clones from
 * its targets before the inherited target checks run. Its Type builds the serialized form through
 * the shared multi-hit codec helper, and copy() rebuilds an equal move from the getters.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import it.unimi.dsi.fastutil.ints.IntCollection;

import java.util.Set;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMultiHitAttack;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.minecraft.class_1309;

public class VelvoLixMirrorMultiHitAttack extends AbstractMultiHitAttack<VelvoLixMirrorMultiHitAttack, VelvoLixStandEntity> implements AttackRotationOffsetOverride {
    /**
     * Parameter order must match what multiHitDefault passes to the constructor reference in Type,
     * since the codec builds instances through it.
     */
    public VelvoLixMirrorMultiHitAttack(int cooldown, int windup, float distance, float damage, int stun, float hitboxSize, float knockback, float heightOffset, IntCollection hitMoments) {
        super(cooldown, windup, distance, damage, stun, hitboxSize, knockback, heightOffset, hitMoments);
    }

    /**
     * The offset is read from the stand's data on each call, so a change to the idle rotation
     * applies to the next attack.
     */
    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> stand) {
        return stand.getStandData().getIdleRotation();
    }

    @Override
    protected Set<class_1309> validateTargets(VelvoLixStandEntity stand, Set<class_1309> targets) {
        // Avoid damaging the player clone
        targets.removeIf(PlayerCloneEntity.class::isInstance);
        // removeIf edits the passed set in place, so clones are already gone when the inherited
        // validation sees it.
        return super.validateTargets(stand, targets);
    }

    @Override
    public MoveType<VelvoLixMirrorMultiHitAttack> getMoveType() {
        return VelvoLixMirrorMultiHitAttack.Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixMirrorMultiHitAttack getThis() {
        return this;
    }

    @Override
    public VelvoLixMirrorMultiHitAttack copy() {
        // The constructor takes no duration, so withDuration restores it after copyExtras; without
        // it the copy would keep whatever duration the constructor sets.
        return copyExtras(new VelvoLixMirrorMultiHitAttack(
                getCooldown(), getWindup(), getMoveDistance(), getDamage(), getStun(),
                getHitboxSize(), getKnockback(), getOffset(), getHitMoments()
        )).withDuration(getDuration());
    }

    public static final class Type extends AbstractMultiHitAttack.Type<VelvoLixMirrorMultiHitAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixMirrorMultiHitAttack>, VelvoLixMirrorMultiHitAttack> buildCodec(RecordCodecBuilder.Instance<VelvoLixMirrorMultiHitAttack> instance) {
            return multiHitDefault(instance, VelvoLixMirrorMultiHitAttack::new);
        }
    }
}
