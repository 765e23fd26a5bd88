// Stand-in for Minecraft's ParticleType (intermediary class_2396).
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    protected class_2396(boolean alwaysShow) {}

    /** The particle type itself, as its effect's type. */
    public class_2396<T> method_29140() { return this; }

    @Override
    public String toString() { return String.valueOf(class_2378.of(class_7924.field_41210).getId(this)); }
}
