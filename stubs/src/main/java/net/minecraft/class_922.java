// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922).
package net.minecraft;

public class class_922<T extends class_1309, M> extends class_897<T> {
    private M model;

    protected class_922(class_5617.class_5618 context) {
        super(context);
    }

    public M method_4038() { return model; }
}
