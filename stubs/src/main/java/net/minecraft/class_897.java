// Stand-in for Minecraft's EntityRenderer (intermediary class_897): prints each entity it draws.
package net.minecraft;

import org.joml.Vector3f;

public class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 context) {}

    public boolean method_3933(class_1297 entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        draw(entity, matrices, consumers.alpha());
    }

    /** Prints the draw: where the matrices put the entity, its alpha and its scale, and a living entity's pose. */
    protected static void draw(class_1297 entity, class_4587 matrices, float alpha) {
        Vector3f at = matrices.peek().getTranslation(new Vector3f()), scale = matrices.peek().getScale(new Vector3f());
        standin.Out.print("frame: draws %s at %s alpha %.2f scale (%.2f, %.2f, %.2f)", entity,
                class_310.method_1551().field_1773.method_19418().method_19326().method_1019(new class_243(at)), alpha, scale.x, scale.y, scale.z);
        if (entity instanceof class_1309 l) standin.Out.print("frame: pose %s yaw %.1f pitch %.1f body %.1f head %.1f age %d",
                entity, l.method_36454(), l.method_36455(), l.field_6283, l.field_6241, l.field_6012);
    }
}
