// Stand-in for Minecraft's RegistryKeys (intermediary class_7924).
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(new class_2960("entity_type"));
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(new class_2960("item"));
    public static final class_5321<class_2378<class_2396<?>>> field_41210 = class_5321.method_29180(new class_2960("particle_type"));
    public static final class_5321<class_2378<class_3414>> field_41225 = class_5321.method_29180(new class_2960("sound_event"));
}
