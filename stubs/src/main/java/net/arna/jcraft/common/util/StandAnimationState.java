// Stand-in for JCraft's stand animation state: a state that plays its animation on the stand.
package net.arna.jcraft.common.util;

public interface StandAnimationState<A> {
    void playAnimation(A attacker);
}
