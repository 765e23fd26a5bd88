/*
 * Builds the stand's main barrage attack from fixed numbers and attaches the barrage swing sound,
 * a translated name and a plain-text description.
 */
package com.velvolix.addon.common.attack.moves;

import com.velvolix.addon.common.register.SoundRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.common.attack.moves.shared.MainBarrageAttack;
import net.minecraft.class_2246;
import net.minecraft.class_2561;

public final class VelvoLixBarrageMove {
    /**
     * Private, so the class serves only as a holder for the create factory.
     */
    private VelvoLixBarrageMove() {}

    public static MainBarrageAttack<VelvoLixStandEntity> create() {
        // Each call returns a new attack; the cooldown of 35 * 8 comes to 280.
        return new MainBarrageAttack<VelvoLixStandEntity>(
                35 * 8, // Cooldown
                0, // Windup
                40, // Length
                0.75f, // Move Distance
                1f, // Damage
                30, // Stun
                2f, // Hitbox size
                0.25f, // Knockback
                0f, // Hitbox offset
                3, // Cycle interval
                class_2246.field_10540.method_36555()
                ).withSound(SoundRegistry.BARRAGE_SWING)
                .withInfo(
                    class_2561.method_43471("jcraft.generic.barrage"),
                    class_2561.method_43470("A rapid barrage")
                );
    }
}
