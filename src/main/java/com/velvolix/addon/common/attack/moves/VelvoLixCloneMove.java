/*
 * A utility move that switches the stand's mimic mode on or off each time it is performed and hits
 * nobody. Its name and description come from translation keys, and its codec reads only the shared
 * extras and a cooldown.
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

public final class VelvoLixCloneMove extends AbstractMove<VelvoLixCloneMove, VelvoLixStandEntity> {
    public VelvoLixCloneMove(final int cooldown) {
        // Windup, duration and move distance are fixed at zero; only the cooldown can vary.
        super(cooldown, 0, 0, 0f);
    }

    @Override
    public Set<class_1309> perform(final VelvoLixStandEntity attacker, final class_1309 target) {
        // The toggle runs only when method_37908().field_9236 is false, so the mimic state changes
        // on that side alone.
        if (!attacker.method_37908().field_9236) {
            attacker.toggleMimic();
        }

        // Always returns an empty set, since no target is hit.
        return Set.of();
    }

    @Override
    public class_2561 getName() {
        return class_2561.method_43471("move.moody_blues.default.utility.clone.name");
    }

    @Override
    public class_2561 getDescription() {
        return class_2561.method_43471("move.moody_blues.default.utility.clone.description");
    }

    @Override
    public MoveType<VelvoLixCloneMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixCloneMove getThis() {
        return this;
    }

    @Override
    public VelvoLixCloneMove copy() {
        return copyExtras(new VelvoLixCloneMove(getCooldown()));
    }

    public static final class Type extends AbstractMove.Type<VelvoLixCloneMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixCloneMove>, VelvoLixCloneMove> buildCodec(final RecordCodecBuilder.Instance<VelvoLixCloneMove> instance) {
            return instance.group(extras(), cooldown()).apply(instance, applyExtras(VelvoLixCloneMove::new));
        }
    }
}
