// Stand-in for JCraft's base move: timing, sound, actions, and the codec helpers of its type.
package net.arna.jcraft.api.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.MoveAction;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.core.RunMoment;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7924;

public abstract class AbstractMove<T extends AbstractMove<T, A>, A extends IAttacker<? extends A, ?>> {
    private final int cooldown, windup;
    private int duration;
    private final float moveDistance;
    protected Supplier<class_3414> sound;
    private class_2561 name, description;
    private Enum<?> animation;
    private AbstractMove<?, ?> followup;
    private boolean ranged, manualCooldown;
    private final List<MoveAction> onHit = new ArrayList<>();

    protected AbstractMove(int cooldown, int windup, int duration, float moveDistance) {
        this.cooldown = cooldown;
        this.windup = windup;
        this.duration = duration;
        this.moveDistance = moveDistance;
    }

    public int getCooldown() { return cooldown; }
    public int getWindup() { return windup; }
    public int getDuration() { return duration; }
    public float getMoveDistance() { return moveDistance; }
    public boolean isManualCooldown() { return manualCooldown; }
    public Enum<?> getAnimation() { return animation; }
    public void setAnimation(Enum<?> animation) { this.animation = animation; }
    public AbstractMove<?, ?> getFollowup() { return followup; }
    public class_2561 getName() { return name; }
    public class_2561 getDescription() { return description; }
    public boolean isBarrage() { return false; }
    public boolean isCharge() { return false; }
    public boolean isCounter() { return false; }
    public boolean isDash() { return false; }
    public boolean isGrab() { return false; }
    public boolean isRanged() { return ranged; }

    public T withDuration(int duration) { this.duration = duration; return getThis(); }
    public T withSound(Supplier<class_3414> sound) { this.sound = sound; return getThis(); }
    public T withInfo(class_2561 name, class_2561 description) { this.name = name; this.description = description; return getThis(); }
    public T withFollowup(AbstractMove<?, ?> followup) { this.followup = followup; return getThis(); }
    public T withRanged() { this.ranged = true; return getThis(); }

    public T withAction(MoveAction action, RunMoment moment) {
        onHit.add(action);
        return getThis();
    }

    /** Copies this move's extras onto the other move and returns it. */
    public T copyExtras(T other) {
        AbstractMove<T, A> o = other;
        o.sound = sound; o.name = name; o.description = description; o.followup = followup; o.ranged = ranged;
        o.onHit.addAll(onHit);
        return other;
    }

    public abstract Set<class_1309> perform(A attacker, class_1309 user);

    /** Runs the move for another attacker than its own type names, as a delegate does. */
    @SuppressWarnings("unchecked")
    public final Set<class_1309> perform(Object attacker, class_1309 user) {
        return perform((A) attacker, user);
    }

    /** Whether the move strikes on this elapsed tick of its run. */
    public boolean hitsAt(int elapsed) {
        return elapsed == Math.max(1, windup);
    }

    public Set<class_1309> doPerform(A attacker) {
        class_1309 user = attacker.getUserOrThrow();
        Set<class_1309> targets = perform(attacker, user);
        if (!targets.isEmpty()) for (MoveAction action : onHit) action.run(attacker, user, targets);
        return targets;
    }

    public void onInitiate(A attacker) {
        playSound(attacker, sound);
    }

    protected static void playSound(IAttacker<?, ?> attacker, Supplier<class_3414> sound) {
        class_1309 at = attacker.getBaseEntity();
        if (sound != null) at.method_37908().method_43128(null, at.method_23317(), at.method_23318(), at.method_23321(),
                sound.get(), class_3419.field_15254, 1f, 1f);
    }

    public void onDeactivate(A attacker) {}

    public void activeTick(A attacker, int moveStun) {}

    public abstract MoveType<T> getMoveType();

    protected abstract T getThis();

    public abstract T copy();

    @Override
    public String toString() {
        class_2960 id = class_2378.of(net.arna.jcraft.api.JRegistries.MOVE_TYPE_REGISTRY_KEY).getId(getMoveType());
        return (id == null ? getClass().getSimpleName() : id.toString()) + (name == null ? "" : " \"" + name.getString() + "\"");
    }

    /** A sound by its registry id. */
    public static final Codec<Supplier<class_3414>> SOUND = Codec.STRING.xmap(
            id -> id.isEmpty() ? null : () -> class_2378.of(class_7924.field_41225).get(new class_2960(id)),
            s -> s == null ? "" : s.get().method_14833().toString());

    /** The extras every move's data carries. */
    public record Extras(Supplier<class_3414> sound) {
        <M extends AbstractMove<?, ?>> M apply(M move) {
            if (sound != null) move.withSound(sound);
            return move;
        }
    }

    public abstract static class Type<M extends AbstractMove<?, ?>> implements MoveType<M> {
        private Codec<M> codec;

        @Override
        public Codec<M> getCodec() {
            if (codec == null) codec = RecordCodecBuilder.create(this::buildCodec);
            return codec;
        }

        protected abstract App<RecordCodecBuilder.Mu<M>, M> buildCodec(RecordCodecBuilder.Instance<M> instance);

        protected RecordCodecBuilder<M, Extras> extras() {
            return SOUND.xmap(Extras::new, Extras::sound).optionalFieldOf("sound", new Extras(null)).forGetter(m -> new Extras(((AbstractMove<?, ?>) m).sound));
        }

        protected RecordCodecBuilder<M, Integer> cooldown() { return Codec.INT.fieldOf("cooldown").forGetter(AbstractMove::getCooldown); }
        protected RecordCodecBuilder<M, Integer> windup() { return Codec.INT.fieldOf("windup").forGetter(AbstractMove::getWindup); }
        protected RecordCodecBuilder<M, Integer> duration() { return Codec.INT.fieldOf("duration").forGetter(AbstractMove::getDuration); }
        protected RecordCodecBuilder<M, Float> moveDistance() { return Codec.FLOAT.fieldOf("move_distance").forGetter(AbstractMove::getMoveDistance); }

        protected BiFunction<Extras, Integer, M> applyExtras(Function<Integer, M> constructor) {
            return (extras, cooldown) -> extras.apply(constructor.apply(cooldown));
        }

        protected Function5<Extras, Integer, Integer, Integer, Float, M> applyExtras(Function4<Integer, Integer, Integer, Float, M> constructor) {
            return (extras, cooldown, windup, duration, distance) -> extras.apply(constructor.apply(cooldown, windup, duration, distance));
        }
    }
}
