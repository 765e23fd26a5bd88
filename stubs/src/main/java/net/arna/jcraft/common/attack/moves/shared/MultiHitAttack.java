// Stand-in for JCraft's plain multi-hit attack.
package net.arna.jcraft.common.attack.moves.shared;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.ints.IntCollection;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMultiHitAttack;

public class MultiHitAttack<A extends IAttacker<? extends A, ?>> extends AbstractMultiHitAttack<MultiHitAttack<A>, A> {
    public MultiHitAttack(int cooldown, int windup, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset, IntCollection hitMoments) {
        super(cooldown, windup, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments);
    }

    @Override public MoveType<MultiHitAttack<A>> getMoveType() { return Type.INSTANCE.cast(); }
    @Override protected MultiHitAttack<A> getThis() { return this; }

    @Override
    public MultiHitAttack<A> copy() {
        return copyExtras(new MultiHitAttack<A>(getCooldown(), getWindup(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), getHitMoments())).withDuration(getDuration());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Type extends AbstractMultiHitAttack.Type<MultiHitAttack<?>> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<MultiHitAttack<?>>, MultiHitAttack<?>> buildCodec(RecordCodecBuilder.Instance<MultiHitAttack<?>> instance) {
            return multiHitDefault(instance, MultiHitAttack::new);
        }
    }
}
