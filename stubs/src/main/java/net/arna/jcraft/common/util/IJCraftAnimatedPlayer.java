// Stand-in for JCraft's animated player: the layer JCraft plays player animations on.
package net.arna.jcraft.common.util;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;

public interface IJCraftAnimatedPlayer {
    @SuppressWarnings("rawtypes")
    ModifierLayer jcraft_getModAnimation();
}
