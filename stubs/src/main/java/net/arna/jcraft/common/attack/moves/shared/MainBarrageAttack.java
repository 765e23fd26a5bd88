// Stand-in for JCraft's main barrage: a hit every interval ticks from the windup to the end, each with the move's sound.
package net.arna.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Set;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.minecraft.class_1309;

public class MainBarrageAttack<A extends IAttacker<? extends A, ?>> extends AbstractSimpleAttack<MainBarrageAttack<A>, A> {
    private final int interval;
    private final float maxHardness;

    public MainBarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize,
                             float knockback, float offset, int interval, float maxHardness) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.interval = interval;
        this.maxHardness = maxHardness;
    }

    @Override public boolean isBarrage() { return true; }

    private boolean lastHit;

    @Override
    public boolean hitsAt(int elapsed) {
        int first = Math.max(1, getWindup());
        lastHit = elapsed + interval > getDuration();
        return elapsed >= first && elapsed <= getDuration() && (elapsed - first) % interval == 0;
    }

    /** The targets are held in place; only the last hit knocks them back. */
    @Override
    protected float knockbackNow() {
        return lastHit ? getKnockback() : 0;
    }

    @Override
    public Set<class_1309> doPerform(A attacker) {
        playSound(attacker, sound);
        return super.doPerform(attacker);
    }

    @Override
    public void onInitiate(A attacker) {}

    @Override public MoveType<MainBarrageAttack<A>> getMoveType() { return Type.INSTANCE.cast(); }
    @Override protected MainBarrageAttack<A> getThis() { return this; }

    @Override
    public MainBarrageAttack<A> copy() {
        return copyExtras(new MainBarrageAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), interval, maxHardness));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Type extends AbstractSimpleAttack.Type<MainBarrageAttack<?>> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<MainBarrageAttack<?>>, MainBarrageAttack<?>> buildCodec(RecordCodecBuilder.Instance<MainBarrageAttack<?>> instance) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), duration(), moveDistance(), damage(), stun(),
                    hitboxSize(), knockback(), offset(),
                    Codec.INT.fieldOf("interval").forGetter((MainBarrageAttack<?> m) -> m.interval),
                    Codec.FLOAT.fieldOf("max_hardness").forGetter((MainBarrageAttack<?> m) -> m.maxHardness)
            ).apply(instance, applyAttackExtras(MainBarrageAttack::new));
        }
    }
}
