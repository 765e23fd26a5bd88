// Stand-in for Fabric API's world render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class WorldRenderEvents {
    public static final Event<BeforeEntities> BEFORE_ENTITIES = new Event<>();

    private WorldRenderEvents() {}

    @FunctionalInterface
    public interface BeforeEntities {
        void beforeEntities(WorldRenderContext context);
    }

    /**
     * This is a record of three values, unlike Fabric's context interface, which exposes much
     * more.
     */
    public record WorldRenderContext(class_4587 matrixStack, class_4597 consumers, float tickDelta) {}
}
