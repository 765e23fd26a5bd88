// Stand-in for JCraft's spec animation state: a state naming a player animation.
package net.arna.jcraft.common.util;

import net.arna.jcraft.api.spec.JSpec;

public interface SpecAnimationState<A extends JSpec<A, ?>> {
    String getKey(JSpec<?, ?> spec);
}
