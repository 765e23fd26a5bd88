// Stand-in for playerAnimator's keyframe animation data: known by name only.
package dev.kosmx.playerAnim.core.data;

public record KeyframeAnimation(String name) {}
