// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): two-way converter between A and gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Converts only between values and gson JSON: every ops argument is ignored, where the library's
 * codecs work over any DynamicOps. Lists, maps, dispatch and mapped codecs stop at the first
 * failing element and return a bare error, while the library can return a partial result alongside
 * the error.
 */
public interface Codec<A> {
    DataResult<JsonElement> encodeStart(JsonOps ops, A value);

    DataResult<A> parse(JsonOps ops, JsonElement json);

    Codec<Integer> INT = prim(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<Float> FLOAT = prim(JsonPrimitive::new, JsonElement::getAsFloat);
    Codec<Double> DOUBLE = prim(JsonPrimitive::new, JsonElement::getAsDouble);
    Codec<Boolean> BOOL = prim(JsonPrimitive::new, JsonElement::getAsBoolean);
    Codec<String> STRING = prim(JsonPrimitive::new, JsonElement::getAsString);
    Codec<Long> LONG = prim(JsonPrimitive::new, JsonElement::getAsLong);

    private static <A> Codec<A> of(Function<A, DataResult<JsonElement>> enc, Function<JsonElement, DataResult<A>> dec) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(JsonOps ops, A value) { return enc.apply(value); }

            public DataResult<A> parse(JsonOps ops, JsonElement json) { return dec.apply(json); }
        };
    }

    private static <A> Codec<A> prim(Function<A, JsonElement> enc, Function<JsonElement, A> dec) {
        return of(v -> DataResult.success(enc.apply(v)), j -> {
            try {
                if (j.isJsonPrimitive()) return DataResult.success(dec.apply(j));
            } catch (RuntimeException ignored) {
            }
            return DataResult.error(() -> "Not a valid value: " + j);
        });
    }

    static <A> Codec<A> unit(Supplier<A> value) { return of(v -> DataResult.success(new JsonObject()), j -> DataResult.success(value.get())); }

    static <A> Codec<A> unit(A value) { return unit(() -> value); }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, o -> DataResult.error(() -> "No key " + name + " in " + o));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, o -> DataResult.success(defaultValue));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            DataResult<JsonArray> acc = DataResult.success(new JsonArray());
            for (A v : list) acc = acc.flatMap(a -> encodeStart(JsonOps.INSTANCE, v).map(j -> { a.add(j); return a; }));
            return acc.map(a -> a);
        }, j -> {
            if (!j.isJsonArray()) return DataResult.error(() -> "Not a list: " + j);
            DataResult<List<A>> acc = DataResult.success(new ArrayList<>());
            for (JsonElement e : j.getAsJsonArray()) acc = acc.flatMap(l -> parse(JsonOps.INSTANCE, e).map(v -> { l.add(v); return l; }));
            return acc;
        });
    }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<A, DataResult<S>> to, Function<S, A> from) {
        return of(s -> encodeStart(JsonOps.INSTANCE, from.apply(s)), j -> parse(JsonOps.INSTANCE, j).flatMap(to));
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        JsonOps ops = JsonOps.INSTANCE;
        return of(e -> {
            A t = type.apply(e);
            return encodeStart(ops, t).flatMap(k -> ((Codec<E>) codec.apply(t)).encodeStart(ops, e).flatMap(v -> {
                if (!v.isJsonObject()) return DataResult.error(() -> "Not a JSON object: " + v);
                JsonObject o = new JsonObject();
                o.add(typeKey, k);
                v.getAsJsonObject().entrySet().forEach(f -> o.add(f.getKey(), f.getValue()));
                return DataResult.success(o);
            }));
        }, j -> {
            if (!j.isJsonObject() || !j.getAsJsonObject().has(typeKey)) return DataResult.error(() -> "No key " + typeKey + " in " + j);
            JsonObject rest = j.getAsJsonObject().deepCopy();
            JsonElement k = rest.remove(typeKey);
            return parse(ops, k).flatMap(t -> ((Codec<E>) codec.apply(t)).parse(ops, rest));
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        JsonOps ops = JsonOps.INSTANCE;
        return of(m -> {
            DataResult<JsonObject> acc = DataResult.success(new JsonObject());
            for (Map.Entry<K, V> e : m.entrySet()) acc = acc.flatMap(o -> key.encodeStart(ops, e.getKey()).flatMap(k ->
                    k.isJsonPrimitive() && k.getAsJsonPrimitive().isString()
                            ? value.encodeStart(ops, e.getValue()).map(v -> { o.add(k.getAsString(), v); return o; })
                            : DataResult.error(() -> "Key is not a string: " + k)));
            return acc.map(o -> o);
        }, j -> {
            if (!j.isJsonObject()) return DataResult.error(() -> "Not a JSON object: " + j);
            DataResult<Map<K, V>> acc = DataResult.success(new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                acc = acc.flatMap(m -> key.parse(ops, new JsonPrimitive(e.getKey())).flatMap(k -> value.parse(ops, e.getValue()).map(v -> { m.put(k, v); return m; })));
            return acc;
        });
    }
}
