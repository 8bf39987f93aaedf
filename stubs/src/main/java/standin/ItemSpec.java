// Stand-in host: turns a console item spec into an ItemStack (class_1799) and describes stacks in one line.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9274;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9285;
import net.minecraft.class_9288;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Spec: {@code <item id> [count] [json]}, e.g. {@code paper 3 {"name":"§6Gold","lore":["a","b"]}}. The id may leave
 * out "minecraft:". JSON keys (all optional): name (custom name, § codes kept), lore (array of lines), model
 * (floats) and strings (custom model data), data (SNBT string or JSON object: custom data), container (array of
 * item specs, slot by slot), enchants and stored_enchants (object id to level), profile (player name), repair_cost,
 * item_model (id), attributes (array of {attribute, amount, operation = add_value, slot = any}).
 */
public final class ItemSpec {
    private ItemSpec() {
    }

    public static class_1799 parse(String spec) {
        String rest = spec.strip();
        if (rest.isEmpty()) throw new IllegalArgumentException("empty item spec");
        String id = token(rest);
        rest = rest.substring(id.length()).strip();
        int count = 1;
        if (!rest.isEmpty() && !rest.startsWith("{")) {
            String c = token(rest);
            try {
                count = Integer.parseInt(c);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("expected a count or {json} after the item id, got: " + c);
            }
            rest = rest.substring(c.length()).strip();
        }
        class_2960 itemId = class_2960.method_60654(id.toLowerCase(Locale.ROOT));
        if (!class_7923.field_41178.method_10250(itemId)) throw new IllegalArgumentException("unknown item: " + id);
        if (itemId.equals(class_7923.field_41178.method_10221(class_1802.field_8162))) return class_1799.field_8037;
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(itemId), count);
        if (!rest.isEmpty()) applyJson(stack, JsonParser.parseString(rest).getAsJsonObject());
        return stack;
    }

    private static String token(String text) {
        int space = 0;
        while (space < text.length() && !Character.isWhitespace(text.charAt(space)) && text.charAt(space) != '{') space++;
        return text.substring(0, space);
    }

    private static void applyJson(class_1799 stack, JsonObject json) {
        List<Float> floats = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            switch (e.getKey()) {
                case "name" -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(v.getAsString()));
                case "lore" -> {
                    List<class_2561> lines = new ArrayList<>();
                    for (JsonElement line : v.getAsJsonArray()) lines.add(class_2561.method_43470(line.getAsString()));
                    stack.method_57379(class_9334.field_49632, new class_9290(lines));
                }
                case "model" -> v.getAsJsonArray().forEach(f -> floats.add(f.getAsFloat()));
                case "strings" -> v.getAsJsonArray().forEach(s -> strings.add(s.getAsString()));
                case "data" -> stack.method_57379(class_9334.field_49628, class_9279.method_57456(customData(v)));
                case "container" -> {
                    List<class_1799> stacks = new ArrayList<>();
                    for (JsonElement item : v.getAsJsonArray()) stacks.add(parse(item.getAsString()));
                    stack.method_57379(class_9334.field_49622, class_9288.method_57493(stacks));
                }
                case "enchants" -> stack.method_57379(class_9334.field_49633, enchantments(v.getAsJsonObject()));
                case "stored_enchants" -> stack.method_57379(class_9334.field_49643, enchantments(v.getAsJsonObject()));
                case "profile" -> {
                    String name = v.getAsString();
                    stack.method_57379(class_9334.field_49617, class_9296.method_73307(new GameProfile(GameProfile.offlineId(name), name)));
                }
                case "repair_cost" -> stack.method_57379(class_9334.field_49629, v.getAsInt());
                case "item_model" -> stack.method_57379(class_9334.field_54199, class_2960.method_60654(v.getAsString()));
                case "attributes" -> stack.method_57379(class_9334.field_49636, attributes(v.getAsJsonArray()));
                default -> throw new IllegalArgumentException("unknown item spec key: " + e.getKey()
                        + " (known: name, lore, model, strings, data, container, enchants, stored_enchants, profile,"
                        + " repair_cost, item_model, attributes)");
            }
        }
        if (!floats.isEmpty() || !strings.isEmpty()) {
            stack.method_57379(class_9334.field_49637, new class_9280(floats, List.of(), strings, List.of()));
        }
    }

    private static class_2487 customData(JsonElement v) {
        if (v.isJsonObject()) {
            class_2520 nbt = JsonOps.INSTANCE.convertTo(class_2509.field_11560, v);
            return (class_2487) nbt;
        }
        try {
            return class_2522.method_67315(v.getAsString());
        } catch (Exception e) {
            throw new IllegalArgumentException("bad SNBT in \"data\": " + e.getMessage(), e);
        }
    }

    private static class_9304 enchantments(JsonObject json) {
        Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();
        json.entrySet().forEach(e -> levels.put(class_1887.byId(e.getKey()), e.getValue().getAsInt()));
        return new class_9304(levels);
    }

    private static class_9285 attributes(JsonArray array) {
        List<class_9285.class_9287> entries = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JsonObject a = array.get(i).getAsJsonObject();
            String opName = a.has("operation") ? a.get("operation").getAsString() : "add_value";
            class_1322.class_1323 op = class_1322.class_1323.byName(opName);
            if (op == null) throw new IllegalArgumentException("unknown operation: " + opName);
            String slotName = a.has("slot") ? a.get("slot").getAsString() : "any";
            class_9274 slot = class_9274.byName(slotName);
            if (slot == null) throw new IllegalArgumentException("unknown slot: " + slotName);
            class_1322 modifier = new class_1322(class_2960.method_60655("standin", "modifier_" + i), a.get("amount").getAsDouble(), op);
            entries.add(new class_9285.class_9287(class_5134.byId(a.get("attribute").getAsString()), modifier, slot));
        }
        return new class_9285(entries);
    }

    /** One line: {@code minecraft:paper x3 "name"} (the name only when the stack has a custom name). */
    public static String describe(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "empty";
        StringBuilder sb = new StringBuilder()
                .append(class_7923.field_41178.method_10221(stack.method_7909()))
                .append(" x").append(stack.method_7947());
        class_2561 name = stack.method_58694(class_9334.field_49631);
        if (name != null) sb.append(" \"").append(name.getString()).append('"');
        return sb.toString();
    }
}
