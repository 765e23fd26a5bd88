// Stand-in for JCraft's utilities: stands and specs of users, hitboxes, velocity and player animations.
package net.arna.jcraft.common.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.api.spec.JSpec;
import net.arna.jcraft.api.stand.StandEntity;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class JUtils {
    public static final double PLAYER_ANIMATION_DIST = 64;
    private static final Map<class_1309, StandEntity<?, ?>> STANDS = new LinkedHashMap<>();
    public static final Map<class_1309, JSpec<?, ?>> SPECS = new LinkedHashMap<>();

    private JUtils() {}

    public static StandEntity<?, ?> getStand(class_1309 user) { return STANDS.get(user); }

    public static void setStand(class_1309 user, StandEntity<?, ?> stand) {
        if (stand == null) STANDS.remove(user);
        else STANDS.put(user, stand);
    }

    public static JSpec<?, ?> getSpec(class_1657 player) { return SPECS.get(player); }

    /** False while the entity is dead, dazed or knocked down. */
    public static boolean canAct(class_1309 entity) {
        return entity.method_5805() && !entity.method_6059(JStatusRegistry.DAZED.get()) && !entity.method_6059(JStatusRegistry.KNOCKDOWN.get());
    }

    public static void addVelocity(class_1297 entity, class_243 velocity) {
        entity.method_5762(velocity.field_1352, velocity.field_1351, velocity.field_1350);
        entity.field_6037 = true;
    }

    /**
     * This only prints a line, where JCraft plays the animation on the player.
     */
    public static void playAnim(class_1657 player, String key) {
        standin.Out.print("player animation: %s %s", player, key);
    }

    /** Living entities whose box meets the cube of the given side around the centre. */
    public static Set<class_1309> generateHitboxNoDisplay(class_1937 world, class_243 center, float size, Predicate<class_1297> filter) {
        return new LinkedHashSet<>(world.method_8390(class_1309.class, class_238.around(center, size / 2), filter::test));
    }

    public static List<class_3222> around(class_3218 world, class_243 pos, double distance) {
        return world.method_18456().stream().filter(p -> p.method_19538().method_1022(pos) <= distance).toList();
    }
}
