// Stand-in for Minecraft's RegistryKey (intermediary class_5321).
package net.minecraft;

/**
 * Each call makes a new key that is equal by value, where the game interns keys so equal ones are
 * one object.
 */
public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registryId) {
        return new class_5321<>(new class_2960("minecraft", "root"), registryId);
    }
}
