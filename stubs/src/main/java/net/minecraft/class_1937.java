// Stand-in for Minecraft's World (intermediary class_1937): entities, sounds, and a flat solid ground below y = 0.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 {
    public final boolean field_9236;

    protected class_1937(boolean client) {
        this.field_9236 = client;
    }

    public abstract List<class_1297> entities();

    public abstract long method_8510();

    public boolean method_8608() { return field_9236; }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities()) if (e.method_5628() == id) return e;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public boolean method_8649(class_1297 entity) {
        entities().add(entity);
        standin.Out.print("spawned: %s at %s", entity, entity.method_19538());
        return true;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        standin.Out.print("sound: %s at %s volume %.2f pitch %.2f", sound, new class_243(x, y, z), volume, pitch);
    }

    /** True when the box does not reach into the ground. */
    public boolean method_18026(class_238 box) {
        // Only the flat ground counts here; Minecraft tests the box against block collision
        // shapes.
        return box.minY >= -1.0E-7;
    }

    public class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.start(), b = ctx.end();
        // Only the plane y = 0 can be hit; Minecraft walks the blocks along the ray.
        if (a.field_1351 < 0) return new class_3965(class_239.class_240.field_1332, a);
        if (b.field_1351 >= 0) return new class_3965(class_239.class_240.field_1333, b);
        double t = a.field_1351 / (a.field_1351 - b.field_1351);
        return new class_3965(class_239.class_240.field_1332, a.method_1019(b.method_1020(a).method_1021(t)));
    }
}
