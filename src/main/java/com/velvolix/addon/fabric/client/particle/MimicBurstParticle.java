/*
 * Defines a particle that fixes field_3847 at 4 and seeds field_17867 and its first frame from a
 * sprite set. Each method_3070 tick lowers field_3841 and the second tint channel by the age ratio
 * and, while field_3843 is false, swaps in another frame. Factory hands its one sprite set to
 * every particle it builds.
 */
package com.velvolix.addon.fabric.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4955;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * A short-lived burst particle: it lives four ticks, fading out and shifting
 * its tint while picking sprite frames from its sprite set.
 */
public class MimicBurstParticle extends class_4955 {
    private final class_4002 sprites;

    protected MimicBurstParticle(class_638 level, double x, double y, double z, double vx, double vy, double vz, class_4002 sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        // field_17867 is 0.2 plus 0.2 times a value from method_43057 of field_3840.
        this.field_17867 = 0.2F + this.field_3840.method_43057() * 0.2F;
        this.field_3847 = 4;
        this.method_18142(sprites);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // The float casts avoid integer division. For example, at field_3866 = 2 of 4 the progress
        // is 0.5, so field_3841 becomes 0.5 and the second tint channel becomes 0.725.
        float progress = (float) this.field_3866 / (float) this.field_3847;
        this.field_3841 = 1.0F - progress;
        this.method_3084(1.0F, 1.0F - progress * 0.55F, 1.0F);
        if (!this.field_3843) {
            // Pick a random frame from the sprite set.
            this.method_18141(this.sprites.method_18139(this.field_3840));
        }
    }

    protected int method_3068(float tickDelta) {
        return 255; // fixed brightness
    }

    public static class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 level, double x, double y, double z, double vx, double vy, double vz) {
            return new MimicBurstParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
