// Stand-in for Minecraft's Item (intermediary class_1792) and its settings.
package net.minecraft;

public class class_1792 {
    public class_1792(class_1793 settings) {}

    @Override
    public String toString() { return String.valueOf(class_2378.of(class_7924.field_41197).getId(this)); }

    public static class class_1793 {}
}
