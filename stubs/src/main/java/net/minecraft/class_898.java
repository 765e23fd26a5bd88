// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): renderers by entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        return (class_897<? super T>) renderers.computeIfAbsent(entity.getEntityType(), type -> {
            class_5617<?> factory = EntityRendererRegistry.FACTORIES.get(type);
            // A type with no registered factory gets a plain default renderer, where the game's
            // lookup has no renderer for it.
            return factory != null ? factory.create(new class_5617.class_5618()) : new class_897<>(new class_5617.class_5618());
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                  class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        ((class_897) method_3953(entity)).method_3936(entity, yaw, tickDelta, matrices, consumers, light);
        matrices.method_22909();
    }
}
