// Stand-in for JCraft's move actions: extra effects a move runs at a moment.
package net.arna.jcraft.api.attack;

import java.util.Set;
import net.minecraft.class_1309;

@FunctionalInterface
public interface MoveAction {
    void run(IAttacker<?, ?> attacker, class_1309 user, Set<class_1309> targets);
}
