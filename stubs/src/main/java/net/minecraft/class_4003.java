// Stand-in for Minecraft's SpriteBillboardParticle (intermediary class_4003): a particle showing one sprite.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    protected class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
    }

    protected void method_18141(class_1058 sprite) { this.sprite = sprite; }

    public void method_18142(class_4002 sprites) { method_18141(sprites.method_18138(field_3866, field_3847)); }
}
