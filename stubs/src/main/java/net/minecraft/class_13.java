// Stand-in for Minecraft's PathNodeNavigator (intermediary class_13): a straight path to the goal, one node per block.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_13 {
    public class_13(class_8 maker, int range) {}

    /**
     * Only a straight line to the first target, unlike Minecraft's search around blocks over all
     * targets.
     */
    public class_11 method_52(class_1950 region, class_1308 mob, Set<class_2338> targets, float followRange, int distance, float rangeMultiplier) {
        if (targets.isEmpty()) return null;
        class_2338 goal = targets.iterator().next();
        class_243 from = mob.method_19538();
        class_243 to = new class_243(goal.x() + 0.5, goal.y(), goal.z() + 0.5);
        int steps = (int) Math.ceil(Math.min(from.method_1022(to), followRange));
        List<class_243> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            nodes.add(i == steps && from.method_1022(to) <= followRange ? to
                    : from.method_1019(to.method_1020(from).method_1029().method_1021(i)));
        }
        return new class_11(nodes);
    }
}
