// Stand-in for JCraft's spec: a user's own fighting style, running its moves from the user's body.
package net.arna.jcraft.api.spec;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.core.MoveRunner;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.common.util.SpecAnimationState;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

public abstract class JSpec<A extends JSpec<A, S>, S extends Enum<S> & SpecAnimationState<A>> implements IAttacker<A, S> {
    private final class_1657 user;
    private final MoveRunner<A> runner = new MoveRunner<>();
    private S state;

    protected JSpec(class_1657 user) { this.user = user; }

    protected abstract A getThis();

    @Override public class_1309 getBaseEntity() { return user; }
    @Override public class_1309 getUser() { return user; }

    public S getState() { return state; }
    public AbstractMove<?, ? super A> getCurrentMove() { return runner.getMove(); }
    public int getMoveStun() { return runner.getMoveStun(); }

    public void setMove(AbstractMove<?, ? super A> move, S state) {
        this.state = state;
        move.setAnimation(state);
        standin.Out.print("spec: %s starts %s (%s)", user, move, state.getKey(this));
        runner.start(getThis(), move);
    }

    public void tick() {
        runner.tick(getThis());
    }
}
