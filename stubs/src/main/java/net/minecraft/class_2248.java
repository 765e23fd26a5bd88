// Stand-in for Minecraft's Block (intermediary class_2248).
package net.minecraft;

public class class_2248 {
    private final float hardness;

    public class_2248(float hardness) { this.hardness = hardness; }

    public float method_36555() { return hardness; }
}
