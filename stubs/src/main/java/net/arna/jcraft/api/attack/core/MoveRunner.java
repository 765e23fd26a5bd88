// Stand-in for JCraft's move engine: runs one move at a time for an attacker, tick by tick.
package net.arna.jcraft.api.attack.core;

import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.moves.AbstractMove;

public final class MoveRunner<A extends IAttacker<A, ?>> {
    private AbstractMove<?, ? super A> move;
    private int moveStun, elapsed;

    public AbstractMove<?, ? super A> getMove() { return move; }
    public void setMove(AbstractMove<?, ? super A> move) { this.move = move; }
    public int getMoveStun() { return moveStun; }
    public void setMoveStun(int moveStun) { this.moveStun = moveStun; }

    public void start(A attacker, AbstractMove<?, ? super A> move) {
        this.move = move;
        this.moveStun = move.getDuration();
        this.elapsed = 0;
        move.onInitiate(attacker);
    }

    /** One tick of the running move; true when it ended. */
    public boolean tick(A attacker) {
        AbstractMove<?, ? super A> m = move;
        if (m == null) return false;
        elapsed++;
        m.activeTick(attacker, moveStun);
        if (move == m && m.hitsAt(elapsed)) m.doPerform(attacker);
        if (move != m) return false;
        if (moveStun > 0) moveStun--;
        if (moveStun > 0 || elapsed < Math.max(1, m.getWindup())) return false;
        move = null;
        m.onDeactivate(attacker);
        return true;
    }
}
