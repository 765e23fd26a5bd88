// Stand-in for JCraft's summon data: the summon animation's length and sound.
package net.arna.jcraft.api.stand;

import java.util.function.Supplier;
import net.minecraft.class_3414;

public record SummonData(int animDuration, Supplier<class_3414> sound) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private int animDuration;
        private Supplier<class_3414> sound;

        public Builder animDuration(int ticks) { animDuration = ticks; return this; }
        public Builder sound(Supplier<class_3414> sound) { this.sound = sound; return this; }
        public SummonData build() { return new SummonData(animDuration, sound); }
    }
}
