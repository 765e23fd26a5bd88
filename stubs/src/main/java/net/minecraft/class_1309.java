// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, damage, status effects, equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    public float field_6283, field_6220, field_6241, field_6259, field_6251;
    public int field_6008;
    public final class_8080 field_42108 = new class_8080();
    private float health = 20;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        field_6220 = field_6283;
        field_6259 = field_6241;
        super.method_5773();
        if (field_6008 > 0) field_6008--;
        effects.values().removeIf(e -> --e.duration <= 0);
        tickPhysics();
    }

    @Override public float method_5791() { return field_6241; }
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }
    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // While hurt time is above 10 any hit is refused, whereas Minecraft still applies the part
        // above the last damage taken.
        if (!method_5805() || method_5655() || field_6008 > 10) return false;
        health -= amount;
        field_6008 = 20;
        standin.Out.print("damage: %s takes %.2f from %s, health %.2f", this, amount, source, health);
        if (health <= 0) method_6078();
        return true;
    }

    /** Kills this entity. */
    public void method_6078() {
        health = 0;
        standin.Out.print("dies: %s", this);
        method_5650(class_5529.field_26998);
    }

    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        int damage = (int) Math.ceil(fallDistance - 3) ;
        if (damage <= 0) return false;
        field_6008 = 0;
        return method_5643(source, damage * multiplier);
    }

    public boolean method_6092(class_1293 effect) {
        // A second instance of the same effect replaces the first outright, unlike Minecraft,
        // which merges it into the current one.
        effects.put(effect.effect, effect);
        standin.Out.print("effect: %s gets %s for %d ticks", this, effect.effect, effect.duration);
        return true;
    }

    public boolean method_6016(class_1291 effect) {
        boolean had = effects.remove(effect) != null;
        if (had) standin.Out.print("effect: %s loses %s", this, effect);
        return had;
    }

    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
}
