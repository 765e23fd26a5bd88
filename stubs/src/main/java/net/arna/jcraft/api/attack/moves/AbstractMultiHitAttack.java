// Stand-in for JCraft's multi-hit attack: a simple attack that strikes at each of its hit moments.
package net.arna.jcraft.api.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntCollection;
import java.util.ArrayList;
import java.util.Collections;
import net.arna.jcraft.api.attack.IAttacker;

public abstract class AbstractMultiHitAttack<T extends AbstractMultiHitAttack<T, A>, A extends IAttacker<? extends A, ?>> extends AbstractSimpleAttack<T, A> {
    private final IntCollection hitMoments;

    protected AbstractMultiHitAttack(int cooldown, int windup, float moveDistance, float damage, int stun, float hitboxSize,
                                     float knockback, float offset, IntCollection hitMoments) {
        super(cooldown, windup, Collections.max(hitMoments) + 1, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.hitMoments = hitMoments;
    }

    public IntCollection getHitMoments() { return hitMoments; }

    @Override
    public boolean hitsAt(int elapsed) {
        return hitMoments.contains(elapsed);
    }

    public abstract static class Type<M extends AbstractMultiHitAttack<?, ?>> extends AbstractSimpleAttack.Type<M> {
        protected App<RecordCodecBuilder.Mu<M>, M> multiHitDefault(RecordCodecBuilder.Instance<M> instance,
                Function9<Integer, Integer, Float, Float, Integer, Float, Float, Float, IntCollection, M> constructor) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), moveDistance(), damage(), stun(), hitboxSize(),
                    knockback(), offset(), Codec.INT.listOf().<IntCollection>xmap(IntArrayList::new, ArrayList::new)
                            .fieldOf("hit_moments").forGetter(AbstractMultiHitAttack::getHitMoments), duration())
                    .apply(instance, (e, a, cd, w, md, dmg, st, hb, kb, off, hits, d) -> {
                        M move = a.apply(e.apply(constructor.apply(cd, w, md, dmg, st, hb, kb, off, hits)));
                        move.withDuration(d);
                        return move;
                    });
        }
    }
}
