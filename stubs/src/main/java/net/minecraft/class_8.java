// Stand-in for Minecraft's PathNodeMaker (intermediary class_8).
package net.minecraft;

public abstract class class_8 {
    protected boolean canOpenDoors;

    public void method_15(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
}
