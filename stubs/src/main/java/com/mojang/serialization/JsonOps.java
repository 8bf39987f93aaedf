// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(e -> object.add(e.getFirst().getAsString(), e.getSecond()));
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
            // A number counts as true when its intValue() is not 0, while DataFixerUpper's JsonOps
            // tests byteValue(), so 256 gives true here and false there.
            if (p.isNumber()) return DataResult.success(p.getAsNumber().intValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (input instanceof JsonArray array) return DataResult.success(array.asList().stream());
        return DataResult.error(() -> "Not a json array: " + input);
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (input instanceof JsonObject object) {
            return DataResult.success(object.entrySet().stream()
                    .map(e -> Pair.of((JsonElement) new JsonPrimitive(e.getKey()), e.getValue())));
        }
        return DataResult.error(() -> "Not a JSON object: " + input);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (input == null || input.isJsonNull()) return outOps.empty();
        if (input instanceof JsonPrimitive p) {
            if (p.isBoolean()) return outOps.createBoolean(p.getAsBoolean());
            // The parsed Number goes to createNumeric unchanged, while DataFixerUpper's JsonOps
            // calls createByte, createShort, createInt, createLong, createFloat or createDouble,
            // choosing the narrowest type that holds the value exactly.
            if (p.isNumber()) return outOps.createNumeric(p.getAsNumber());
            return outOps.createString(p.getAsString());
        }
        if (input instanceof JsonArray array) {
            return outOps.createList(array.asList().stream().map(e -> convertTo(outOps, e)));
        }
        JsonObject object = input.getAsJsonObject();
        return outOps.createMap(object.entrySet().stream()
                .map((Map.Entry<String, JsonElement> e) -> Pair.of(outOps.createString(e.getKey()), convertTo(outOps, e.getValue()))));
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
