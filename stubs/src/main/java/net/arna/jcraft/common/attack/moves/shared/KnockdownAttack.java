// Stand-in for JCraft's knockdown attack: a simple attack that knocks its targets down.
package net.arna.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public class KnockdownAttack<A extends IAttacker<? extends A, ?>> extends AbstractSimpleAttack<KnockdownAttack<A>, A> {
    private final int knockdownDuration;

    public KnockdownAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize,
                           float knockback, float offset, int knockdownDuration) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.knockdownDuration = knockdownDuration;
    }

    @Override
    protected void processTarget(A attacker, class_1309 target, class_243 standPos, class_1282 source) {
        super.processTarget(attacker, target, standPos, source);
        target.method_6092(new class_1293(JStatusRegistry.KNOCKDOWN.get(), knockdownDuration, 0, false, true));
    }

    @Override public MoveType<KnockdownAttack<A>> getMoveType() { return Type.INSTANCE.cast(); }
    @Override protected KnockdownAttack<A> getThis() { return this; }

    @Override
    public KnockdownAttack<A> copy() {
        return copyExtras(new KnockdownAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), knockdownDuration));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Type extends AbstractSimpleAttack.Type<KnockdownAttack<?>> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<KnockdownAttack<?>>, KnockdownAttack<?>> buildCodec(RecordCodecBuilder.Instance<KnockdownAttack<?>> instance) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), duration(), moveDistance(), damage(), stun(),
                    hitboxSize(), knockback(), offset(),
                    Codec.INT.fieldOf("knockdown_duration").forGetter((KnockdownAttack<?> m) -> m.knockdownDuration)
            ).apply(instance, applyAttackExtras(KnockdownAttack::new));
        }
    }
}
