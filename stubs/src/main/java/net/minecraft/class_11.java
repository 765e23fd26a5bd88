// Stand-in for Minecraft's Path (intermediary class_11): waypoints walked one after another.
package net.minecraft;

import java.util.List;

public class class_11 {
    private final List<class_243> nodes;
    private int index;

    public class_11(List<class_243> nodes) { this.nodes = nodes; }

    public boolean method_46() { return index >= nodes.size(); }
    public class_243 method_49(class_1297 entity) { return nodes.get(index); }
    public void method_44() { index++; }
}
