// Stand-in for playerAnimator's keyframe player: plays one keyframe animation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public record KeyframeAnimationPlayer(KeyframeAnimation animation) implements IAnimation {
    @Override
    public String toString() { return animation.name(); }
}
