// Stand-in for a JCraft spec: one plain, one multi-hit, one ranged and one barrage move.
package net.arna.jcraft.common.spec;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.api.spec.JSpec;
import net.arna.jcraft.common.attack.moves.shared.MainBarrageAttack;
import net.arna.jcraft.common.attack.moves.shared.MultiHitAttack;
import net.arna.jcraft.common.attack.moves.shared.SimpleAttack;
import net.arna.jcraft.common.util.SpecAnimationState;
import net.minecraft.class_1657;

public class PlainSpec extends JSpec<PlainSpec, PlainSpec.State> {
    public PlainSpec(class_1657 user) {
        super(user);
    }

    @Override
    protected PlainSpec getThis() { return this; }

    /** Starts the spec move of the given kind. */
    public void start(State state) {
        setMove(state.move.get(), state);
    }

    public enum State implements SpecAnimationState<PlainSpec> {
        SIMPLE("plain.jab", () -> new SimpleAttack<PlainSpec>(0, 4, 12, 0.5f, 4f, 10, 1.5f, 0.3f, 0f)),
        MULTI("plain.combo", () -> new MultiHitAttack<PlainSpec>(0, 3, 0.5f, 2f, 8, 1.5f, 0.1f, 0f, IntArrayList.of(3, 6, 9)).withDuration(14)),
        RANGED("plain.shot", () -> new SimpleAttack<PlainSpec>(0, 5, 10, 0f, 3f, 6, 1f, 0.2f, 0f).withRanged()),
        BARRAGE("plain.rush", () -> new MainBarrageAttack<PlainSpec>(0, 2, 20, 0.5f, 1f, 10, 1.5f, 0.1f, 0f, 4, 0f));

        private final String key;
        private final java.util.function.Supplier<AbstractMove<?, ? super PlainSpec>> move;

        State(String key, java.util.function.Supplier<AbstractMove<?, ? super PlainSpec>> move) {
            this.key = key;
            this.move = move;
        }

        public String key() { return key; }

        @Override
        public String getKey(JSpec<?, ?> spec) { return key; }
    }
}
