// Stand-in for DataFixerUpper's Codec, encoding to and from Gson's JsonElement only.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(JsonPrimitive::new, json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsInt()) : DataResult.error(() -> "Not a number: " + json));
    Codec<Boolean> BOOL = of(JsonPrimitive::new, json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(json.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + json));
    Codec<String> STRING = of(JsonPrimitive::new, json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString()) : DataResult.error(() -> "Not a string: " + json));

    /**
     * DataFixerUpper's Codec takes a DynamicOps and returns a DataResult. This stub encodes only
     * to JSON and returns the element directly, so encoding can never report an error.
     */
    JsonElement encodeStart(A value);

    /**
     * This takes only a JsonElement, with no DynamicOps.
     */
    DataResult<A> parse(JsonElement json);

    static <A> Codec<A> of(Function<? super A, ? extends JsonElement> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encodeStart(A value) {
                return encoder.apply(value);
            }

            @Override
            public DataResult<A> parse(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(value -> encodeStart(from.apply(value)), json -> parse(json).flatMap(to));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(encodeStart(element)));
            return array;
        }, json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> result = parse(element);
                // The first element that does not decode fails the whole list and leaves no
                // partial result. DataFixerUpper's list codec also reports the error, but keeps
                // the decoded elements as a partial result.
                if (result.isError()) return DataResult.error(result::message);
                list.add(result.getOrThrow());
            }
            return DataResult.success(List.copyOf(list));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, null, false, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, defaultValue, true, false);
    }

    /** Like {@link #optionalFieldOf}, but a value that does not decode also gives the default. */
    default MapCodec<A> lenientOptionalFieldOf(String name, A defaultValue) {
        return field(name, defaultValue, true, true);
    }

    private MapCodec<A> field(String name, A defaultValue, boolean optional, boolean lenient) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject out) {
                if (!optional || !Objects.equals(value, defaultValue)) out.add(name, encodeStart(value));
            }

            @Override
            public DataResult<A> decode(JsonObject in) {
                if (!in.has(name)) return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name);
                DataResult<A> result = parse(in.get(name));
                return result.isError() && lenient ? DataResult.success(defaultValue) : result;
            }
        };
    }
}
