// Stand-in for Minecraft's ServerWorld (intermediary class_3218): holds and ticks the entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    private long time;

    public class_3218() {
        super(false);
    }

    @Override public List<class_1297> entities() { return entities; }
    @Override public long method_8510() { return time; }

    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) if (!e.method_31481()) e.method_5773();
        entities.removeIf(class_1297::method_31481);
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p && !p.method_31481()) players.add(p);
        return players;
    }

    /** Prints the particles and hands them to the client, spread by the deltas as a packet would. */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        standin.Out.print("particles: %s x%d at %s", effect.method_10295(), count, new class_243(x, y, z));
        class_310 client = class_310.method_1551();
        for (int i = 0; client.field_1687 != null && i < count; i++) {
            class_703 p = client.field_1713.method_3056(effect, x + particleRandom.method_43059() * dx, y + particleRandom.method_43059() * dy,
                    z + particleRandom.method_43059() * dz, particleRandom.method_43059() * speed, particleRandom.method_43059() * speed, particleRandom.method_43059() * speed);
            if (p != null) client.field_1713.method_3058(p);
        }
        // Returns the particle count, while Minecraft returns how many players the particles were
        // sent to.
        return count;
    }

    private final class_5819 particleRandom = new class_5819(7);
}
