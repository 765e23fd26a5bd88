// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293).
package net.minecraft;

public class class_1293 {
    final class_1291 effect;
    int duration;

    /**
     * The amplifier, ambient and visible arguments are dropped, unlike Minecraft, which keeps
     * them.
     */
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
    }
}
