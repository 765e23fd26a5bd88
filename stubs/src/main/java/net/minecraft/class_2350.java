// Stand-in for Minecraft's Direction (intermediary class_2350): down only.
package net.minecraft;

import org.joml.Vector3f;

public enum class_2350 {
    field_11033(0, -1, 0);

    private final Vector3f vector;

    class_2350(int x, int y, int z) { vector = new Vector3f(x, y, z); }

    public Vector3f method_23955() { return new Vector3f(vector); }
}
