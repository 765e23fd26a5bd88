// Stand-in for JCraft's simple attack: one hit on the living targets in a box ahead of the attacker.
package net.arna.jcraft.api.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function11;
import com.mojang.datafixers.util.Function12;
import com.mojang.datafixers.util.Function13;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;
import net.arna.jcraft.api.attack.IAttacker;
import net.arna.jcraft.api.attack.enums.BlockableType;
import net.arna.jcraft.api.attack.enums.StunType;
import net.arna.jcraft.api.component.living.CommonHitPropertyComponent.HitAnimation;
import net.arna.jcraft.api.registry.JStatusRegistry;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.common.util.JParticleType;
import net.arna.jcraft.common.util.JUtils;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public abstract class AbstractSimpleAttack<T extends AbstractSimpleAttack<T, A>, A extends IAttacker<? extends A, ?>> extends AbstractMove<T, A> {
    private static final double RANGED_REACH = 16;
    private final float damage, hitboxSize, knockback, offset;
    private final int stun;
    private Supplier<class_3414> impactSound;
    private StunType stunType;
    private boolean overrideStun, lift, doShockwaves, backstab, staticY;
    private HitAnimation hitAnimation;
    private BlockableType blockableType;
    private int blockStun;
    private JParticleType hitSpark;

    protected AbstractSimpleAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                   float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance);
        this.damage = damage;
        this.stun = stun;
        this.hitboxSize = hitboxSize;
        this.knockback = knockback;
        this.offset = offset;
    }

    public float getDamage() { return damage; }
    public int getStun() { return stun; }
    public float getHitboxSize() { return hitboxSize; }
    public float getKnockback() { return knockback; }
    public float getOffset() { return offset; }
    public StunType getStunType() { return stunType; }
    public boolean isOverrideStun() { return overrideStun; }
    public HitAnimation getHitAnimation() { return hitAnimation; }
    public BlockableType getBlockableType() { return blockableType; }
    public int getBlockStun() { return blockStun; }
    public boolean isLift() { return lift; }
    public boolean isDoShockwaves() { return doShockwaves; }
    public JParticleType getHitSpark() { return hitSpark; }

    public T withImpactSound(Supplier<class_3414> sound) { impactSound = sound; return getThis(); }
    public T withStunType(StunType type) { stunType = type; return getThis(); }
    public T withOverrideStun() { overrideStun = true; return getThis(); }
    public T withHitAnimation(HitAnimation animation) { hitAnimation = animation; return getThis(); }
    public T withBlockableType(BlockableType type) { blockableType = type; return getThis(); }
    public T withBlockStun(int ticks) { blockStun = ticks; return getThis(); }
    public T withLift(boolean lift) { this.lift = lift; return getThis(); }
    public T withShockwaves() { doShockwaves = true; return getThis(); }
    public T withHitSpark(JParticleType spark) { hitSpark = spark; return getThis(); }
    public T withBackstab(boolean backstab) { this.backstab = backstab; return getThis(); }
    public T withStaticY() { staticY = true; return getThis(); }

    @Override
    public T copyExtras(T other) {
        AbstractSimpleAttack<T, A> o = other;
        o.impactSound = impactSound; o.stunType = stunType; o.overrideStun = overrideStun; o.hitAnimation = hitAnimation;
        o.blockableType = blockableType; o.blockStun = blockStun; o.lift = lift; o.doShockwaves = doShockwaves;
        o.hitSpark = hitSpark; o.backstab = backstab; o.staticY = staticY;
        return super.copyExtras(other);
    }

    /** Living targets in a cube of hitboxSize ahead of the base entity, or, when ranged, the first one the look ray enters. */
    @Override
    public Set<class_1309> perform(A attacker, class_1309 user) {
        class_1309 base = attacker.getBaseEntity();
        class_243 facing = base.method_5720();
        class_243 ahead = new class_243(facing.field_1352, 0, facing.field_1350).method_1029();
        class_243 origin = base.method_19538();
        Set<class_1309> targets;
        if (isRanged()) {
            targets = new LinkedHashSet<>();
            class_243 eye = base.method_33571();
            for (double d = 0.5; d <= RANGED_REACH && targets.isEmpty(); d += 0.5) {
                targets.addAll(JUtils.generateHitboxNoDisplay(base.method_37908(), eye.method_1019(facing.method_1021(d)), 0.5f,
                        e -> e != user && e != base && !(e instanceof StandEntity) && !e.method_5829().method_1006(eye)));
            }
        } else {
            class_243 center = origin.method_1031(0, base.method_17682() / 2 + offset, 0).method_1019(ahead.method_1021(hitboxSize / 2));
            targets = JUtils.generateHitboxNoDisplay(base.method_37908(), center, hitboxSize,
                    e -> e != user && e != base && !(e instanceof StandEntity));
        }
        targets = validateTargets(attacker, targets);
        class_1282 source = user instanceof class_1657 p ? user.method_48923().method_48802(p) : user.method_48923().method_48830(user);
        for (class_1309 target : targets) processTarget(attacker, target, origin, source);
        if (!targets.isEmpty()) {
            class_1309 first = targets.iterator().next();
            if (impactSound != null) first.method_37908().method_43128(null, first.method_23317(), first.method_23318(),
                    first.method_23321(), impactSound.get(), class_3419.field_15248, 1f, 1f);
        }
        return targets;
    }

    protected Set<class_1309> validateTargets(A attacker, Set<class_1309> targets) {
        targets.removeIf(t -> !t.method_5805());
        return targets;
    }

    /** Damage, stun and knockback away from the attacker's position. */
    protected void processTarget(A attacker, class_1309 target, class_243 standPos, class_1282 damageSource) {
        target.field_6008 = 0;
        if (!target.method_5643(damageSource, damage)) return;
        if (stun > 0) target.method_6092(new class_1293(JStatusRegistry.DAZED.get(), stun, 0, false, true));
        class_243 away = target.method_19538().method_1020(standPos);
        away = new class_243(away.field_1352, 0, away.field_1350).method_1029();
        if (knockbackNow() > 0) JUtils.addVelocity(target, away.method_1021(knockbackNow()).method_1031(0, lift ? 0.4 : 0, 0));
    }

    protected float knockbackNow() { return knockback; }

    public abstract static class Type<M extends AbstractSimpleAttack<?, ?>> extends AbstractMove.Type<M> {
        protected RecordCodecBuilder<M, Float> damage() { return Codec.FLOAT.fieldOf("damage").forGetter(AbstractSimpleAttack::getDamage); }
        protected RecordCodecBuilder<M, Integer> stun() { return Codec.INT.fieldOf("stun").forGetter(AbstractSimpleAttack::getStun); }
        protected RecordCodecBuilder<M, Float> hitboxSize() { return Codec.FLOAT.fieldOf("hitbox_size").forGetter(AbstractSimpleAttack::getHitboxSize); }
        protected RecordCodecBuilder<M, Float> knockback() { return Codec.FLOAT.fieldOf("knockback").forGetter(AbstractSimpleAttack::getKnockback); }
        protected RecordCodecBuilder<M, Float> offset() { return Codec.FLOAT.fieldOf("offset").forGetter(AbstractSimpleAttack::getOffset); }

        protected RecordCodecBuilder<M, AttackExtras> attackExtras() {
            return AttackExtras.CODEC.optionalFieldOf("attack", AttackExtras.NONE).forGetter(AttackExtras::of);
        }

        protected Function11<Extras, AttackExtras, Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, M> applyAttackExtras(
                Function9<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, M> c) {
            return (e, a, cd, w, d, md, dmg, st, hb, kb, off) -> a.apply(e.apply(c.apply(cd, w, d, md, dmg, st, hb, kb, off)));
        }

        protected <X> Function12<Extras, AttackExtras, Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, X, M> applyAttackExtras(
                Function10<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, X, M> c) {
            return (e, a, cd, w, d, md, dmg, st, hb, kb, off, x) -> a.apply(e.apply(c.apply(cd, w, d, md, dmg, st, hb, kb, off, x)));
        }

        protected <X, Y> Function13<Extras, AttackExtras, Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, X, Y, M> applyAttackExtras(
                Function11<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, X, Y, M> c) {
            return (e, a, cd, w, d, md, dmg, st, hb, kb, off, x, y) -> a.apply(e.apply(c.apply(cd, w, d, md, dmg, st, hb, kb, off, x, y)));
        }

        protected App<RecordCodecBuilder.Mu<M>, M> attackDefault(RecordCodecBuilder.Instance<M> instance,
                Function9<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, M> constructor) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), duration(), moveDistance(),
                    damage(), stun(), hitboxSize(), knockback(), offset()).apply(instance, applyAttackExtras(constructor));
        }
    }

    /** The hit properties an attack's data carries beside its base values. */
    public record AttackExtras(Supplier<class_3414> impactSound, StunType stunType, HitAnimation hitAnimation, Integer blockStun,
                               JParticleType hitSpark, Boolean backstab, Boolean lift, Boolean overrideStun) {
        static final AttackExtras NONE = new AttackExtras(null, null, null, null, null, null, null, null);
        static final Codec<AttackExtras> CODEC = RecordCodecBuilder.create(i -> i.group(
                SOUND.optionalFieldOf("impact_sound", null).forGetter(AttackExtras::impactSound),
                named(StunType.class).optionalFieldOf("stun_type", null).forGetter(AttackExtras::stunType),
                named(HitAnimation.class).optionalFieldOf("hit_animation", null).forGetter(AttackExtras::hitAnimation),
                Codec.INT.optionalFieldOf("block_stun", null).forGetter(AttackExtras::blockStun),
                named(JParticleType.class).optionalFieldOf("hit_spark", null).forGetter(AttackExtras::hitSpark),
                Codec.BOOL.optionalFieldOf("backstab", null).forGetter(AttackExtras::backstab),
                Codec.BOOL.optionalFieldOf("lift", null).forGetter(AttackExtras::lift),
                Codec.BOOL.optionalFieldOf("override_stun", null).forGetter(AttackExtras::overrideStun)
        ).apply(i, AttackExtras::new));

        static AttackExtras of(AbstractSimpleAttack<?, ?> m) {
            return new AttackExtras(m.impactSound, m.stunType, m.hitAnimation, m.blockStun, m.hitSpark, m.backstab, m.lift, m.overrideStun);
        }

        static <E extends Enum<E>> Codec<E> named(Class<E> type) {
            return Codec.STRING.xmap(s -> s.isEmpty() ? null : Enum.valueOf(type, s), e -> e == null ? "" : e.name());
        }

        <M extends AbstractSimpleAttack<?, ?>> M apply(M m) {
            AbstractSimpleAttack<?, ?> a = m;
            // What the data leaves out keeps what the move's constructor set.
            if (impactSound != null) a.impactSound = impactSound;
            if (stunType != null) a.stunType = stunType;
            if (hitAnimation != null) a.hitAnimation = hitAnimation;
            if (blockStun != null) a.blockStun = blockStun;
            if (hitSpark != null) a.hitSpark = hitSpark;
            if (backstab != null) a.backstab = backstab;
            if (lift != null) a.lift = lift;
            if (overrideStun != null) a.overrideStun = overrideStun;
            return m;
        }
    }
}
