// Stand-in for Minecraft's DamageSource (intermediary class_1282).
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {
    @Override
    public String toString() { return attacker == null ? name : name + " by " + attacker; }
}
