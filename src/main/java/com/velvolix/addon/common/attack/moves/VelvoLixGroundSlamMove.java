/*
 * A slam attack that gets its hit targets from the parent attack and throws each one away from the
 * user with an upward lift. It then adds a shockwave of size 2.5f at the stand's method_19538
 * offset by the user's method_5720, oriented by the stand's gravity direction. Finally it calls
 * method_6016 with KNOCKDOWN on every hit target. The codec uses the standard attack fields
 * through attackDefault.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.Set;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.common.gravity.api.GravityChangerAPI;
import net.arna.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3222;

public class VelvoLixGroundSlamMove extends AbstractSimpleAttack<VelvoLixGroundSlamMove, VelvoLixStandEntity> {
    public VelvoLixGroundSlamMove(final int cooldown, final int windup, final int duration, final float moveDistance, final float damage, final int stun, final float hitboxSize, final float knockback, final float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @Override
    public Set<class_1309> perform(final VelvoLixStandEntity attacker, final class_1309 user) {
        // The parent perform supplies the hit targets; everything below acts on that returned set.
        final Set<class_1309> targets = super.perform(attacker, user);
        final class_243 userPos = user.method_19538();
        final double upwardsForce = 0.4;

        for (final class_1309 target : targets) {
            // The direction runs from the user's method_19538 toward the target's, passes through
            // method_1029 and is scaled by 1.3; then 0.4 is added to its y, so a knock of (1.3, 0,
            // 0) becomes a push of (1.3, 0.4, 0).
            final class_243 knock = target.method_19538().method_1020(userPos).method_1029().method_1021(1.3);
            target.method_5762(knock.field_1352, knock.field_1351 + upwardsForce, knock.field_1350);
            target.field_6037 = true;

            // Only class_3222 targets get the extra class_2743 packet, which is built after
            // method_5762 and field_6037 have been applied to that target.
            if (target instanceof final class_3222 serverPlayer)
                serverPlayer.field_13987.method_14364(new class_2743(serverPlayer));
        }

        // Shockwave
        JComponentPlatformUtils.getShockwaveHandler(attacker.method_37908()).addShockwave(attacker.method_19538().method_1019(user.method_5720()), new class_243(GravityChangerAPI.getGravityDirection(attacker).method_23955()), 2.5f);

        // Runs after the knock loop and the shockwave, applying method_6016 with KNOCKDOWN to
        // every target the parent returned.
        targets.forEach(e -> e.method_6016(JStatusRegistry.KNOCKDOWN.get()));

        // Returns the same set the parent produced, so callers see exactly those targets.
        return targets;
    }

    @Override
    public MoveType<VelvoLixGroundSlamMove> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    protected VelvoLixGroundSlamMove getThis() {
        return this;
    }

    @Override
    public VelvoLixGroundSlamMove copy() {
        return copyExtras(new VelvoLixGroundSlamMove(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static final class Type extends AbstractSimpleAttack.Type<VelvoLixGroundSlamMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixGroundSlamMove>, VelvoLixGroundSlamMove> buildCodec(final RecordCodecBuilder.Instance<VelvoLixGroundSlamMove> instance) {
            return attackDefault(instance, VelvoLixGroundSlamMove::new);
        }
    }
}
