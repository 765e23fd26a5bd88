/*
 * Builds the basic punch as a SimpleAttack with fixed numbers, an impact sound and a name and
 * description; each create() call returns a new instance.
 */
package com.velvolix.addon.common.attack.moves;

import com.velvolix.addon.common.register.SoundRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.common.attack.moves.shared.SimpleAttack;
import net.minecraft.class_2561;

/**
 * Factory for Moody Blues' basic punch.
 */
public final class VelvoLixPunchMove {
    private VelvoLixPunchMove() {
        // Avoid an unintentional instance
    }

    public static SimpleAttack<VelvoLixStandEntity> create() {
        return new SimpleAttack<VelvoLixStandEntity>(20, 5, 8, 0.75f, 5, 16, 1.5f, 0.2f, -0.1f)
                .withImpactSound(SoundRegistry.IMPACT_1)
                .withInfo(
                        class_2561.method_43470("Punch"),
                        class_2561.method_43470("A basic punch")
                );
    }
}
