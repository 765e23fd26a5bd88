// Stand-in for JCraft's hit property component: the hit animations.
package net.arna.jcraft.api.component.living;

public interface CommonHitPropertyComponent {
    enum HitAnimation { LOW, MID, HIGH }
}
