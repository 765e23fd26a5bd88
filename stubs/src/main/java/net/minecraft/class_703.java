// Stand-in for Minecraft's Particle (intermediary class_703): position, motion, age, colour and alpha.
package net.minecraft;

import java.util.Locale;

public abstract class class_703 {
    private static long seed = 1;
    protected final class_638 world;
    protected double x, y, z;
    protected double field_3852, field_3869, field_3850;
    /**
     * Each particle is seeded from a shared counter, unlike the game's unseeded particle random.
     */
    protected final class_5819 field_3840 = new class_5819(seed++);
    protected float field_3841 = 1, field_3844, field_3839, field_3857;
    protected float red = 1, green = 1, blue = 1;
    protected int field_3866, field_3847;
    protected boolean field_3843;
    class_2396<?> type;

    protected class_703(class_638 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.field_3847 = (int) (4 / (field_3840.method_43057() * 0.9 + 0.1));
    }

    protected class_703(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        this(world, x, y, z);
        field_3852 = vx;
        field_3869 = vy;
        field_3850 = vz;
    }

    public void method_3070() {
        if (field_3866++ >= field_3847) {
            field_3843 = true;
            return;
        }
        // Moves with no block collision or ground friction, unlike the game's particle tick.
        field_3869 -= 0.04 * field_3844;
        x += field_3852;
        y += field_3869;
        z += field_3850;
        field_3852 *= 0.98;
        field_3869 *= 0.98;
        field_3850 *= 0.98;
    }

    public void method_3084(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
    }

    public abstract class_3999 method_18122();

    protected int method_3068(float tickDelta) { return 15728880; }

    protected float size() { return 0.1f; }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s age %d/%d alpha %.2f colour (%.2f, %.2f, %.2f) size %.3f light %d angle %.3f at %s",
                type, field_3866, field_3847, field_3841, red, green, blue, size(), method_3068(0), field_3839, new class_243(x, y, z));
    }
}
