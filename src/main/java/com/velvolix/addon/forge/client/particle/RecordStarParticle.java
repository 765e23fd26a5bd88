/*
 * Builds a textured particle that stays where it is spawned and turns by a fixed per-particle step
 * each tick. The constructor sets f_107663_, f_107225_ and the starting f_107231_, and draws
 * rollSpeed, all from f_107223_. Each m_5989_ call advances f_107231_ by rollSpeed and sets
 * f_107230_ from f_107224_ and f_107225_. Factory builds one particle per request, and every
 * particle it builds gets the same SpriteSet.
 */
package com.velvolix.addon.forge.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class RecordStarParticle extends TextureSheetParticle {
    private final float rollSpeed;

    protected RecordStarParticle(ClientLevel level, double x, double y, double z,
                                 double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, 0D, 0D, 0D);

        // With m_188501_ returning 0.5 this gives (0.11 + 0.02) * 0.4 = 0.052.
        this.f_107663_ = (0.11F + this.f_107223_.m_188501_() * 0.04F) * 0.4f;
        this.f_107225_ = 42 + this.f_107223_.m_188503_(10);
        this.f_107226_ = 0.0F;

        // These three fields are zeroed again after super runs, overriding whatever the superclass
        // constructor put in them.
        this.f_107215_ = 0D;
        this.f_107216_ = 0D;
        this.f_107217_ = 0D;

        this.f_107231_ = this.f_107223_.m_188501_() * (float) (Math.PI * 2);
        // f_107204_ starts equal to f_107231_, so the first frame has no jump between the two
        // values.
        this.f_107204_ = this.f_107231_;
        // Centred on zero, so either direction is possible; a draw of 0.8 gives 0.3 * 0.035 =
        // 0.0105 added to f_107231_ on every tick.
        this.rollSpeed = (this.f_107223_.m_188501_() - 0.5F) * 0.035F;

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The old angle is saved before it advances, so the stored pair always differs by exactly
        // rollSpeed.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.rollSpeed;
        // The float casts avoid integer division, which would give 0 until the end; with f_107224_
        // at 21 of 42 the result is 0.5.
        this.f_107230_ = 1.0F - (float) this.f_107224_ / (float) this.f_107225_;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        // Returns the same constant every frame and ignores partialTick.
        return 0xF000F0;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            return new RecordStarParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
