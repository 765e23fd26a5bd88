// Stand-in for Minecraft's TrackedData (intermediary class_2940): a data tracker key.
package net.minecraft;

public final class class_2940<T> {
    class_2940() {}
}
