// Stand-in for JCraft's component access: cooldowns per entity and the world's shockwave handler.
package net.arna.jcraft.platform;

import java.util.LinkedHashMap;
import java.util.Map;
import net.arna.jcraft.api.component.living.CommonCooldownsComponent;
import net.arna.jcraft.api.component.world.CommonShockwaveHandlerComponent;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public final class JComponentPlatformUtils {
    public static final Map<class_1309, CommonCooldownsComponent> COOLDOWNS = new LinkedHashMap<>();
    private static final CommonShockwaveHandlerComponent SHOCKWAVES = new CommonShockwaveHandlerComponent();

    private JComponentPlatformUtils() {}

    public static CommonCooldownsComponent getCooldowns(class_1309 entity) {
        return COOLDOWNS.computeIfAbsent(entity, CommonCooldownsComponent::new);
    }

    /**
     * The world argument is ignored, so every world shares one handler here, unlike JCraft's
     * per-world component.
     */
    public static CommonShockwaveHandlerComponent getShockwaveHandler(class_1937 world) {
        return SHOCKWAVES;
    }
}
