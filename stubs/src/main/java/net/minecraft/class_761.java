// Stand-in for Minecraft's WorldRenderer (intermediary class_761): draws a frame of the client world.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_761 {
    private class_761() {}

    /** Light at a block: full sky and block light over the flat, daylit world. */
    public static int method_23794(class_1937 world, class_2338 pos) {
        return 15728880;
    }

    /** The world-render listeners first, then every entity but the camera entity in first person. */
    public static void renderFrame(float tickDelta) {
        class_310 mc = class_310.method_1551();
        class_4597.class_4598 consumers = new class_4597.class_4598();
        for (WorldRenderEvents.BeforeEntities listener : WorldRenderEvents.BEFORE_ENTITIES.listeners()) {
            listener.beforeEntities(new WorldRenderEvents.WorldRenderContext(new class_4587(), consumers, tickDelta));
        }
        class_243 cam = mc.field_1773.method_19418().method_19326();
        for (class_1297 e : mc.field_1687.entities()) {
            if (e == mc.method_1560() && mc.field_1690.method_31044().method_31034()) continue;
            class_897<? super class_1297> renderer = mc.method_1561().method_3953(e);
            if (!renderer.method_3933(e, new class_4604(), cam.field_1352, cam.field_1351, cam.field_1350)) {
                standin.Out.print("frame: skips %s", e);
                continue;
            }
            mc.method_1561().method_3954(e, e.method_23317() - cam.field_1352, e.method_23318() - cam.field_1351,
                    e.method_23321() - cam.field_1350, e.method_36454(), tickDelta, new class_4587(), consumers, method_23794(mc.field_1687, class_2338.method_49638(e.method_19538())));
        }
        consumers.method_22993();
    }
}
