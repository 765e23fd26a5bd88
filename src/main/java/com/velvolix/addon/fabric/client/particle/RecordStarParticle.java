/*
 * Defines a particle that starts at rest whatever velocity is passed, with field_3844 at zero and
 * field_3852, field_3869 and field_3850 zeroed, and with a random angle in field_3839. Each
 * method_3070 tick adds that particle's fixed rollSpeed to the angle and lowers field_3841
 * linearly with age. Factory builds one per request from a shared sprite set.
 */
package com.velvolix.addon.fabric.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * A stationary spark that slowly spins and fades out. It ignores the spawn
 * velocity and has no gravity.
 */
public class RecordStarParticle extends class_4003 {
    private final float rollSpeed;

    protected RecordStarParticle(class_638 level, double x, double y, double z, double vx, double vy, double vz, class_4002 sprites) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        // This works out to 0.044 plus 0.016 times a value from method_43057.
        this.field_17867 = (0.11F + this.field_3840.method_43057() * 0.04F) * 0.4F;
        this.field_3847 = 42 + this.field_3840.method_43048(10); // ~2–2.5s
        this.field_3844 = 0.0F; // gravity-free
        this.field_3852 = 0.0;
        this.field_3869 = 0.0;
        this.field_3850 = 0.0; // no drift
        this.field_3839 = this.field_3840.method_43057() * (float) (Math.PI * 2); // random starting orientation
        // Setting field_3857 equal to field_3839 means the two start with the same angle before
        // the first tick.
        this.field_3857 = this.field_3839;
        this.rollSpeed = (this.field_3840.method_43057() - 0.5F) * 0.035F; // slow twirl, up to ±0.0175 rad/tick
        this.method_18142(sprites);
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // Saving the old angle before adding rollSpeed keeps field_3857 exactly one step behind
        // field_3839.
        this.field_3857 = this.field_3839;
        this.field_3839 += this.rollSpeed; // spin as it fades
        // For example, field_3847 = 50 at field_3866 = 25 gives field_3841 = 0.5.
        this.field_3841 = 1.0F - (float) this.field_3866 / (float) this.field_3847;
    }

    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    protected int method_3068(float tickDelta) {
        return 15728880; // full-bright
    }

    public static class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 level, double x, double y, double z, double vx, double vy, double vz) {
            return new RecordStarParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
