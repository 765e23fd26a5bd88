// Stand-in for Minecraft's Window (intermediary class_1041): the scaled screen size.
package net.minecraft;

public record class_1041(int width, int height) {
    public int method_4486() { return width; }
    public int method_4502() { return height; }
}
