// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

/**
 * Fields here are read and written only as keys of gson JSON objects, while the library's MapCodec
 * works over any DynamicOps.
 */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final Function<JsonObject, DataResult<A>> missing;

    MapCodec(String name, Codec<A> codec, Function<JsonObject, DataResult<A>> missing) {
        this.name = name; this.codec = codec; this.missing = missing;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
                return codec.encodeStart(ops, value).map(j -> { JsonObject o = new JsonObject(); o.add(name, j); return o; });
            }

            public DataResult<A> parse(JsonOps ops, JsonElement json) {
                if (!json.isJsonObject()) return DataResult.error(() -> "Not a JSON object: " + json);
                JsonObject o = json.getAsJsonObject();
                return o.has(name) ? codec.parse(ops, o.get(name)) : missing.apply(o);
            }
        };
    }
}
