// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): only the alpha it draws with.
package net.minecraft;

public interface class_4597 {
    /** The alpha (0..1) that what is drawn through this provider gets. */
    default float alpha() { return 1f; }

    class class_4598 implements class_4597 {
        public void method_22993() {}
    }
}
