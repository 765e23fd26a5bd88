// Stand-in for playerAnimator's modifier layer: holds the animation a player plays, printing each change.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

/**
 * Modifiers here are only stored, never applied; setAnimation stores and prints.
 */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final String owner;
    private final List<Object> modifiers = new ArrayList<>();
    private T animation;

    public ModifierLayer(String owner) { this.owner = owner; }

    public int size() { return modifiers.size(); }
    public void removeModifier(int index) { modifiers.remove(index); }
    public T getAnimation() { return animation; }

    public void setAnimation(T animation) {
        this.animation = animation;
        standin.Out.print("player animation: %s plays %s", owner, animation);
    }
}
