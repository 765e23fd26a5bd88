/*
 * A special with no windup and no duration that flips the stand's replay state on the server each
 * time it is performed. It returns no targets, and its Type serializes only the shared extras and
 * the cooldown, building through the one-argument constructor.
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

public final class VelvoLixReplayMove extends AbstractMove<VelvoLixReplayMove, VelvoLixStandEntity> {
    public VelvoLixReplayMove(int cooldown) {
        super(cooldown, 0, 0, 0);
    }

    @Override
    public Set<class_1309> perform(VelvoLixStandEntity stand, class_1309 user) {
        // Gated on the world's client flag so the toggle runs only on the server; performing the
        // move again flips the state back.
        if (!stand.method_37908().field_9236) {
            stand.toggleReplay();
        }

        return Set.of();
    }

    @Override
    public class_2561 getName() {
        return class_2561.method_43471("move.moody_blues.default.special1.replay.name");
    }

    @Override
    public class_2561 getDescription() {
        return class_2561.method_43471("move.moody_blues.default.special1.replay.description");
    }

    @Override
    public MoveType<VelvoLixReplayMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixReplayMove getThis() {
        return this;
    }

    @Override
    public VelvoLixReplayMove copy() {
        // copyExtras carries over the extras, while the cooldown travels through the constructor.
        return copyExtras(new VelvoLixReplayMove(getCooldown()));
    }

    public static final class Type extends AbstractMove.Type<VelvoLixReplayMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixReplayMove>, VelvoLixReplayMove> buildCodec(RecordCodecBuilder.Instance<VelvoLixReplayMove> instance) {
            // Extras and cooldown are the only serialized fields; applyExtras wraps the
            // constructor reference.
            return instance.group(
                    extras(),
                    cooldown()
            ).apply(instance, applyExtras(VelvoLixReplayMove::new));
        }
    }
}
