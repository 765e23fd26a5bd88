// Stand-in for JCraft's stand renderer: draws a stand at its alpha, fading in after it is summoned.
package net.arna.jcraft.client.renderer.entity.stands;

import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.api.stand.StandType;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class StandEntityRenderer<T extends StandEntity<?, ?>> extends class_897<T> {
    public StandEntityRenderer(class_5617.class_5618 context, StandType type, float shadowRadius, float shadowOpacity) {
        super(context);
    }

    public boolean shouldRender(T entity, class_4604 frustum, double camX, double camY, double camZ) {
        return super.method_3933(entity, frustum, camX, camY, camZ);
    }

    /** The normal alpha: a stand fades in over the first 20 ticks of its life. */
    public static float getAlpha(StandEntity<?, ?> stand, float partialTick) {
        return Math.min(1f, (stand.field_6012 + partialTick) / 20f);
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        draw(entity, matrices, consumers.alpha() * getAlpha(entity, tickDelta));
    }
}
