// Stand-in for Minecraft's Random (intermediary class_5819), seeded so runs repeat.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    public class_5819(long seed) { random = new Random(seed); }

    public double method_43058() { return random.nextDouble(); }
    public float method_43057() { return random.nextFloat(); }
    public int method_43048(int bound) { return random.nextInt(bound); }
    public double method_43059() { return random.nextGaussian(); }
}
