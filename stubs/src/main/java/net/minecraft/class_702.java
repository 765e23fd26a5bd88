// Stand-in for Minecraft's ParticleManager (intermediary class_702): creates, holds and ticks the client's particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

public class class_702 {
    private final List<class_703> particles = new ArrayList<>();

    /** Creates a particle through the factory registered for its type; null when there is none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_707 factory = ParticleFactoryRegistry.getInstance().factories.get(effect.method_10295());
        if (factory == null) return null;
        class_703 particle = factory.method_3090(effect, class_310.method_1551().field_1687, x, y, z, vx, vy, vz);
        if (particle != null) particle.type = effect.method_10295();
        return particle;
    }

    public void method_3058(class_703 particle) { particles.add(particle); }

    public void method_3057() {
        for (class_703 p : new ArrayList<>(particles)) p.method_3070();
        particles.removeIf(p -> p.field_3843);
    }

    public List<class_703> live() { return particles; }
}
