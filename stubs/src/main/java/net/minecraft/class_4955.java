// Stand-in for Minecraft's AnimatedParticle base (intermediary class_4955).
package net.minecraft;

public abstract class class_4955 extends class_4003 {
    protected class_4955(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
    }
}
