// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): field groups awaiting their constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder.Instance;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class Products {
    private Products() {}

    abstract static class P {
        /**
         * The fields are kept in one untyped array with no typed accessor per field, unlike
         * DataFixerUpper, whose products hold each field in its own typed member.
         */
        private final App<?, ?>[] fields;

        P(App<?, ?>[] fields) { this.fields = fields; }

        <F extends K1, R> App<F, R> ap(Function<Object[], R> fn) { return (App) RecordCodecBuilder.combine(fields, fn); }
    }

    public static final class P1<F extends K1, T1> extends P {
        public P1(App<?, ?>... fields) { super(fields); }

        /**
         * The instance argument is ignored in this stub, unlike DataFixerUpper, where apply builds
         * the result through that applicative instance; here the fields go straight to
         * RecordCodecBuilder.combine.
         */
        public <R> App<F, R> apply(Instance<?> instance, Function<T1, R> fn) { return ap(a -> fn.apply((T1) a[0])); }
    }

    public static final class P2<F extends K1, T1, T2> extends P {
        public P2(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, BiFunction<T1, T2, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1])); }
    }

    public static final class P3<F extends K1, T1, T2, T3> extends P {
        public P3(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function3<T1, T2, T3, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }

    public static final class P4<F extends K1, T1, T2, T3, T4> extends P {
        public P4(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function4<T1, T2, T3, T4, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); }
    }

    public static final class P5<F extends K1, T1, T2, T3, T4, T5> extends P {
        public P5(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function5<T1, T2, T3, T4, T5, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4])); }
    }

    public static final class P6<F extends K1, T1, T2, T3, T4, T5, T6> extends P {
        public P6(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function6<T1, T2, T3, T4, T5, T6, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5])); }
    }

    public static final class P7<F extends K1, T1, T2, T3, T4, T5, T6, T7> extends P {
        public P7(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); }
    }

    public static final class P8<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8> extends P {
        public P8(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7])); }
    }

    public static final class P9<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends P {
        public P9(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8])); }
    }

    public static final class P10<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> extends P {
        public P10(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9])); }
    }

    public static final class P11<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> extends P {
        public P11(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10])); }
    }

    public static final class P12<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> extends P {
        public P12(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11])); }
    }

    public static final class P13<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> extends P {
        public P13(App<?, ?>... fields) { super(fields); }

        public <R> App<F, R> apply(Instance<?> instance, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> fn) { return ap(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12])); }
    }
}
