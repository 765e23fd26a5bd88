// Stand-in for JCraft's pilot mode: toggles remote control of the stand.
package net.arna.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Set;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.stand.StandEntity;
import net.minecraft.class_1309;

public class PilotModeMove<A extends StandEntity<A, ?>> extends AbstractMove<PilotModeMove<A>, A> {
    public PilotModeMove(int cooldown) {
        super(cooldown, 0, 0, 0);
    }

    @Override
    public Set<class_1309> perform(A stand, class_1309 user) {
        stand.toggleRemote();
        return Set.of();
    }

    @Override public MoveType<PilotModeMove<A>> getMoveType() { return Type.INSTANCE.cast(); }
    @Override protected PilotModeMove<A> getThis() { return this; }
    @Override public PilotModeMove<A> copy() { return copyExtras(new PilotModeMove<>(getCooldown())); }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Type extends AbstractMove.Type<PilotModeMove<?>> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<PilotModeMove<?>>, PilotModeMove<?>> buildCodec(RecordCodecBuilder.Instance<PilotModeMove<?>> instance) {
            return instance.group(extras(), cooldown()).apply(instance, applyExtras((Integer cooldown) -> new PilotModeMove<>(cooldown)));
        }
    }
}
