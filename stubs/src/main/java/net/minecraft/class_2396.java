// Stand-in for Minecraft's ParticleType (intermediary class_2396).
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    protected class_2396(boolean alwaysShow) {}

    @Override
    public String toString() { return String.valueOf(class_2378.of(class_7924.field_41210).getId(this)); }
}
