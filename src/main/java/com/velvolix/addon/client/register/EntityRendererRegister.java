/*
 * Binds the Moody Blues entity type to its renderer through a registrar that the caller supplies,
 * so the calling side decides how registration is carried out.
 */
package com.velvolix.addon.client.register;

import com.velvolix.addon.client.renderer.VelvoLixStandRenderer;
import com.velvolix.addon.common.register.EntityTypeRegistry;

import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public interface EntityRendererRegister {
    static void register(final EntityRendererRegister.EntityRendererRegistrar registrar) {
        registrar.register(EntityTypeRegistry.MOODY_BLUES, VelvoLixStandRenderer::new);
    }

    /**
     * Functional, so callers can pass a lambda or method reference that wraps their own renderer
     * registration.
     */
    @FunctionalInterface
    interface EntityRendererRegistrar {
        <T extends class_1297> void register(final Supplier<? extends class_1299<? extends T>> entityType, final class_5617<T> rendererFactory);
    }
}
