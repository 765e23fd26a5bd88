/*
 * A special with no windup and no duration that tells the stand to play its summon animation and
 * record positions, and carries only a cooldown. The work runs solely on the server, and perform
 * reports no targets hit. Its Type serializes just the shared extras and the cooldown, rebuilding
 * through the one-argument constructor.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.Set;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.minecraft.class_1309;
import net.minecraft.class_2561;

public final class VelvoLixRecordMarkMove extends AbstractMove<VelvoLixRecordMarkMove, VelvoLixStandEntity> {
    public VelvoLixRecordMarkMove(int cooldown) {
        // Windup, duration and distance are fixed at zero, so only the cooldown varies and only it
        // is serialized.
        super(cooldown, 0, 0, 0);
    }

    @Override
    public Set<class_1309> perform(VelvoLixStandEntity stand, class_1309 user) {
        // The world's client flag gates this, so the animation and the recording run only on the
        // server.
        if (!stand.method_37908().field_9236) {
            stand.playSummonAnimation();
            stand.recordPositions();
        }

        // An empty set tells the caller that no entity was hit.
        return Set.of();
    }

    @Override
    public class_2561 getName() {
        return class_2561.method_43471("move.moody_blues.default.special3.record_mark.name");
    }

    @Override
    public class_2561 getDescription() {
        return class_2561.method_43471("move.moody_blues.default.special3.record_mark.description");
    }

    @Override
    public MoveType<VelvoLixRecordMarkMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixRecordMarkMove getThis() {
        return this;
    }

    @Override
    public VelvoLixRecordMarkMove copy() {
        return copyExtras(new VelvoLixRecordMarkMove(getCooldown()));
    }

    public static final class Type extends AbstractMove.Type<VelvoLixRecordMarkMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixRecordMarkMove>, VelvoLixRecordMarkMove> buildCodec(RecordCodecBuilder.Instance<VelvoLixRecordMarkMove> instance) {
            return instance.group(
                    extras(),
                    cooldown()
            ).apply(instance, applyExtras(VelvoLixRecordMarkMove::new));
        }
    }
}
