// Stand-in for playerAnimator's animation registry.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;

/**
 * Holds only animations passed to register, not loaded resources.
 */
public final class PlayerAnimationRegistry {
    private static final Map<class_2960, KeyframeAnimation> ANIMATIONS = new HashMap<>();

    private PlayerAnimationRegistry() {}

    public static void register(class_2960 id, KeyframeAnimation animation) { ANIMATIONS.put(id, animation); }

    public static KeyframeAnimation getAnimation(class_2960 id) { return ANIMATIONS.get(id); }
}
