// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

public class class_8109 {
    /**
     * Builds the source from a bare name, where the game looks up a registered damage type.
     */
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("player", attacker); }
    public class_1282 method_48830(class_1309 attacker) { return new class_1282("mob", attacker); }
    public class_1282 method_48827() { return new class_1282("fall", null); }
}
