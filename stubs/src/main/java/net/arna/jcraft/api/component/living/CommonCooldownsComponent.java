// Stand-in for JCraft's cooldown component: ticks left per move slot, counted down each server tick.
package net.arna.jcraft.api.component.living;

import java.util.EnumMap;
import java.util.Map;
import net.arna.jcraft.common.util.CooldownType;
import net.minecraft.class_1309;

public class CommonCooldownsComponent {
    private final class_1309 owner;
    private final Map<CooldownType, int[]> cooldowns = new EnumMap<>(CooldownType.class);

    public CommonCooldownsComponent(class_1309 owner) { this.owner = owner; }

    public void setCooldown(CooldownType type, int ticks) {
        cooldowns.put(type, new int[]{ticks, ticks});
        standin.Out.print("cooldown: %s %s %d ticks", owner, type, ticks);
    }

    public int getCooldown(CooldownType type) {
        int[] c = cooldowns.get(type);
        return c == null ? 0 : c[0];
    }

    /** Remaining share of the cooldown, 0 when none. */
    public double getProgress(CooldownType type) {
        int[] c = cooldowns.get(type);
        return c == null || c[1] == 0 ? 0 : (double) c[0] / c[1];
    }

    public void tick() {
        cooldowns.values().removeIf(c -> --c[0] <= 0);
    }
}
