// Stand-in for Minecraft's LimbAnimator (intermediary class_8080): walk animation speed and position.
package net.minecraft;

public class class_8080 {
    private float field_42109;
    private float field_42110;
    private float field_42111;

    public float method_48566() { return field_42110; }
    public float method_48569() { return field_42111; }
}
