// Stand-in for JCraft's alpha fade buffer source: draws through another provider at a fixed alpha (0..255).
package net.arna.jcraft.client.rendering;

import net.minecraft.class_4597;

public class AlphaFadeBufferSource implements class_4597 {
    private final class_4597 wrapped;
    private final int alpha;

    public AlphaFadeBufferSource(class_4597 wrapped, int alpha) {
        this.wrapped = wrapped;
        this.alpha = alpha;
    }

    @Override
    public float alpha() { return wrapped.alpha() * alpha / 255f; }
}
