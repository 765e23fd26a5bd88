package com.velvolix.addon;

import com.velvolix.addon.common.register.StandTypeRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.ArrayList;
import java.util.List;

import net.arna.jcraft.JCraft;
import net.arna.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import standin.Out;
import standin.host.Mob;

/** A world with the mod started in the test's own class loader (no mixins), for the rules under the jobs. */
final class Fixture {
    private static boolean started;
    final List<String> lines = new ArrayList<>();
    final class_3218 world = new class_3218();
    final class_3222 player = new class_3222(world);
    final VelvoLixStandEntity stand;

    Fixture() {
        this(true);
    }

    /** A stand summoned by the player, or by a plain mob. */
    Fixture(boolean playerUser) {
        synchronized (Fixture.class) {
            if (!started) {
                JCraft.init();
                VelvoLixAddon.init();
                started = true;
            }
        }
        Out.sink = lines::add;
        world.method_8649(player);
        stand = (VelvoLixStandEntity) StandTypeRegistry.MOODY_BLUES.get().getEntityType().method_5883(world);
        class_1309 user = playerUser ? player : new Mob(world);
        if (!playerUser) world.method_8649(user);
        stand.summon(user);
    }

    /** Makes this world and player the client's, as the launcher does. */
    Fixture client() {
        class_310.method_1551().field_1687 = new class_638(world);
        class_310.method_1551().field_1724 = player;
        return this;
    }

    /** The mob spawned last. */
    Mob mob;

    Mob mob(double x, double y, double z) {
        mob = new Mob(world);
        mob.method_5814(x, y, z);
        world.method_8649(mob);
        return mob;
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            world.tick();
            JComponentPlatformUtils.COOLDOWNS.values().forEach(c -> c.tick());
        }
    }
}
