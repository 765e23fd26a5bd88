// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the poof only.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_29644 = class_2378.of(class_7924.field_41210)
            .register(new class_2960("minecraft", "poof"), new class_2400(false));
}
