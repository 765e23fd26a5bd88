/*
 * Draws the Moody Blues stand through the shared stand renderer, but hides it while the stand is
 * mimicking or while method_5767 returns true.
 */
package com.velvolix.addon.client.renderer;

import com.velvolix.addon.common.register.StandTypeRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

public class VelvoLixStandRenderer extends StandEntityRenderer<VelvoLixStandEntity> {
    /**
     * Uses the MOODY_BLUES stand type, so that registry entry must exist before this renderer is
     * built; both float arguments are passed as zero.
     */
    public VelvoLixStandRenderer(final class_5617.class_5618 renderManager) {
        super(renderManager, StandTypeRegistry.MOODY_BLUES.get(), 0f, 0f);
    }

    @Override
    public boolean shouldRender(final VelvoLixStandEntity entity, final class_4604 frustum, final double camX, final double camY, final double camZ) {
        // The checks short-circuit in order, so the parent's test runs only for a stand that is
        // neither mimicking nor reporting true from method_5767.
        return !entity.isMimicking() && !entity.method_5767() && super.shouldRender(entity, frustum, camX, camY, camZ);
    }

    // Untyped render check; forwards to the stand-specific one.
    public boolean method_3933(final class_1297 entity, final class_4604 frustum, final double camX, final double camY, final double camZ) {
        // The cast assumes only VelvoLixStandEntity instances reach this renderer. Any other
        // entity throws ClassCastException.
        return shouldRender((VelvoLixStandEntity) entity, frustum, camX, camY, camZ);
    }
}
