// Stand-in for Minecraft's DataComponentTypes (class_9334): the item components the mod uses and their NBT forms.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * NBT forms (the same in JSON through the codecs): texts are a string (plain literal) or a compound with
 * text/translate, style keys and "extra"; lore a list of texts; enchantments {"minecraft:sharpness": 5};
 * attribute modifiers [{type, id, amount, operation, slot}]; custom model data {floats, flags, strings, colors};
 * container [{slot, item: {id, count, components}}]; profile {name, id, properties}; item model an id string.
 * Components of any other id are kept as raw NBT (class_9331 made on first sight), so they survive a round trip.
 */
public final class class_9334 {
    private static final Map<class_2960, class_9331<?>> TYPES = new LinkedHashMap<>();

    /** PROFILE */
    public static final class_9331<class_9296> field_49617 = register("profile", class_9296::toNbt, class_9296::fromNbt);
    /** CONTAINER */
    public static final class_9331<class_9288> field_49622 = register("container",
            class_9334::containerToNbt, class_9334::containerFromNbt);
    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = register("custom_data", class_9279::method_57461,
            nbt -> class_9279.method_57456(nbt.method_68571()
                    .orElseThrow(() -> new IllegalArgumentException("custom_data is not a compound: " + nbt))));
    /** REPAIR_COST */
    public static final class_9331<Integer> field_49629 = register("repair_cost", class_2520.NbtInt::new, class_9334::readInt);
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = register("custom_name", class_9334::textToNbt, class_9334::textFromNbt);
    /** LORE */
    public static final class_9331<class_9290> field_49632 = register("lore",
            lore -> list(lore.comp_2400(), class_9334::textToNbt),
            nbt -> new class_9290(readList(nbt, class_9334::textFromNbt)));
    /** ENCHANTMENTS */
    public static final class_9331<class_9304> field_49633 = register("enchantments",
            class_9334::enchantmentsToNbt, class_9334::enchantmentsFromNbt);
    /** ATTRIBUTE_MODIFIERS */
    public static final class_9331<class_9285> field_49636 = register("attribute_modifiers",
            class_9334::modifiersToNbt, class_9334::modifiersFromNbt);
    /** CUSTOM_MODEL_DATA */
    public static final class_9331<class_9280> field_49637 = register("custom_model_data",
            class_9334::modelDataToNbt, class_9334::modelDataFromNbt);
    /** STORED_ENCHANTMENTS */
    public static final class_9331<class_9304> field_49643 = register("stored_enchantments",
            class_9334::enchantmentsToNbt, class_9334::enchantmentsFromNbt);
    /** ITEM_MODEL */
    public static final class_9331<class_2960> field_54199 = register("item_model",
            id -> new class_2520.NbtString(id.toString()), nbt -> class_2960.method_60654(readString(nbt)));

    private class_9334() {
    }

    private static <T> class_9331<T> register(String path, Function<T, class_2520> writer, Function<class_2520, T> reader) {
        class_9331<T> type = new class_9331<>(class_2960.method_60656(path), writer, reader);
        TYPES.put(type.id(), type);
        return type;
    }

    /** The component type with this id; an unknown id gets a raw-NBT type (made once, then reused). */
    public static synchronized class_9331<?> byId(class_2960 id) {
        // An unknown id gets a fresh raw-NBT type here, whereas the game's component type registry
        // has no entry for such an id.
        return TYPES.computeIfAbsent(id, i -> new class_9331<class_2520>(i, nbt -> nbt, nbt -> nbt));
    }

    // ---- texts ----

    /** A text as NBT: a plain string when it is an unstyled literal without siblings, else a compound. */
    public static class_2520 textToNbt(class_2561 text) {
        class_2583 style = text.method_10866();
        if (text.method_10851() instanceof class_7417.Literal lit && style.isEmpty() && text.method_10855().isEmpty()) {
            return new class_2520.NbtString(lit.text());
        }
        class_2487 nbt = new class_2487();
        if (text.method_10851() instanceof class_2588 tr) {
            nbt.putString("translate", tr.method_11022());
            if (tr.getFallback() != null) nbt.putString("fallback", tr.getFallback());
            if (tr.getArgs().length > 0) {
                class_2499 with = new class_2499();
                for (Object arg : tr.getArgs()) {
                    with.add(arg instanceof class_2561 t ? textToNbt(t) : new class_2520.NbtString(String.valueOf(arg)));
                }
                nbt.method_10566("with", with);
            }
        } else {
            nbt.putString("text", text.method_10851().text());
        }
        // Only color and the five flags are written; the game's style also carries font, insertion
        // and shadow color, which this stub never writes or reads back.
        if (style.getColor() != null) nbt.putString("color", style.getColor().method_27721());
        putFlag(nbt, "bold", style.getBold());
        putFlag(nbt, "italic", style.getItalic());
        putFlag(nbt, "underlined", style.getUnderlined());
        putFlag(nbt, "strikethrough", style.getStrikethrough());
        putFlag(nbt, "obfuscated", style.getObfuscated());
        if (style.getClickEvent() instanceof class_2558.class_10609 run) {
            nbt.method_10566("click_event", event("run_command", "command", new class_2520.NbtString(run.command())));
        } else if (style.getClickEvent() instanceof class_2558.class_10608 url) {
            nbt.method_10566("click_event", event("open_url", "url", new class_2520.NbtString(url.uri().toString())));
        }
        if (style.getHoverEvent() instanceof class_2568.class_10613 show) {
            nbt.method_10566("hover_event", event("show_text", "value", textToNbt(show.value())));
        } else if (style.getHoverEvent() instanceof class_2568.class_10612 item && !item.stack().method_7960()) {
            class_2487 event = (class_2487) class_1799.toNbt(item.stack());
            event.putString("action", "show_item");
            nbt.method_10566("hover_event", event);
        }
        if (!text.method_10855().isEmpty()) nbt.method_10566("extra", list(text.method_10855(), class_9334::textToNbt));
        return nbt;
    }

    /** Reads a text: a string or number (literal), a list (first element, the rest as siblings) or a compound. */
    public static class_2561 textFromNbt(class_2520 nbt) {
        if (nbt instanceof class_2520.NbtString s) return class_2561.method_43470(s.value());
        if (nbt instanceof class_2520.NbtNumber n) return class_2561.method_43470(n.number().toString());
        if (nbt instanceof class_2499 list) {
            if (list.isEmpty()) return class_2561.method_43473();
            class_5250 first = textFromNbt(list.getFirst()).method_27661();
            for (int i = 1; i < list.size(); i++) first.method_10852(textFromNbt(list.get(i)));
            return first;
        }
        class_2487 c = nbt.method_68571().orElseThrow(() -> new IllegalArgumentException("Not a text: " + nbt));
        class_5250 text;
        if (c.method_10545("text")) {
            text = class_2561.method_43470(readString(c.method_10580("text")));
        } else if (c.method_10545("translate")) {
            List<Object> args = new ArrayList<>();
            for (class_2520 arg : c.method_10554("with").orElse(new class_2499())) args.add(textFromNbt(arg));
            text = class_5250.method_43477(new class_2588(readString(c.method_10580("translate")),
                    c.method_10558("fallback").orElse(null), args.toArray()));
        } else {
            // A compound with neither text nor translate becomes empty text here, whereas the game
            // also reads keybind, score, selector and nbt contents from such a compound.
            text = class_2561.method_43473();
        }
        class_2583 style = class_2583.field_24360;
        if (c.method_10545("color")) {
            class_5251 color = class_5251.parse(readString(c.method_10580("color")));
            if (color == null) throw new IllegalArgumentException("Unknown color: " + c.method_10580("color"));
            style = style.method_27703(color);
        }
        style = style.method_10982(flag(c, "bold")).method_10978(flag(c, "italic")).method_30938(flag(c, "underlined"))
                .method_36140(flag(c, "strikethrough")).method_36141(flag(c, "obfuscated"));
        class_2487 click = c.method_10562("click_event").orElse(null);
        if (click != null) {
            switch (click.method_10558("action").orElse("")) {
                case "run_command" -> style = style.method_10958(new class_2558.class_10609(click.method_10558("command").orElse("")));
                case "open_url" -> style = style.method_10958(new class_2558.class_10608(URI.create(click.method_10558("url").orElse(""))));
                default -> { }
            }
        }
        class_2487 hover = c.method_10562("hover_event").orElse(null);
        if (hover != null) {
            switch (hover.method_10558("action").orElse("")) {
                case "show_text" -> style = style.method_10949(new class_2568.class_10613(textFromNbt(hover.method_10580("value"))));
                case "show_item" -> style = style.method_10949(new class_2568.class_10612(class_1799.fromNbt(hover)));
                default -> { }
            }
        }
        text.method_10862(style);
        for (class_2520 sibling : c.method_10554("extra").orElse(new class_2499())) text.method_10852(textFromNbt(sibling));
        return text;
    }

    private static class_2487 event(String action, String key, class_2520 value) {
        class_2487 nbt = new class_2487();
        nbt.putString("action", action);
        nbt.method_10566(key, value);
        return nbt;
    }

    private static void putFlag(class_2487 nbt, String key, Boolean value) {
        if (value != null) nbt.method_10566(key, class_2520.NbtByte.of(value));
    }

    private static Boolean flag(class_2487 nbt, String key) {
        class_2520 e = nbt.method_10580(key);
        if (e == null) return null;
        if (e instanceof class_2520.NbtNumber n) return n.number().intValue() != 0;
        if (e instanceof class_2520.NbtString s) return Boolean.parseBoolean(s.value());
        throw new IllegalArgumentException("Not a boolean: " + key + "=" + e);
    }

    // ---- enchantments, attribute modifiers, model data, container ----

    private static class_2520 enchantmentsToNbt(class_9304 enchantments) {
        class_2487 nbt = new class_2487();
        enchantments.levels().forEach((entry, level) -> nbt.method_10566(entry.comp_349().getId().toString(), new class_2520.NbtInt(level)));
        return nbt;
    }

    private static class_9304 enchantmentsFromNbt(class_2520 nbt) {
        class_2487 c = nbt.method_68571().orElseThrow(() -> new IllegalArgumentException("Not an enchantment map: " + nbt));
        if (c.method_10545("levels") && c.method_10580("levels") instanceof class_2487 inner) c = inner;
        Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();
        for (String key : c.method_10541()) levels.put(class_1887.byId(key), readInt(c.method_10580(key)));
        return new class_9304(levels);
    }

    private static class_2520 modifiersToNbt(class_9285 component) {
        return list(component.comp_2393(), e -> {
            class_2487 nbt = new class_2487();
            nbt.putString("type", e.comp_2395().method_40230().map(k -> k.method_29177().toString()).orElse("minecraft:unknown"));
            nbt.putString("id", e.comp_2396().comp_2447().toString());
            nbt.method_10566("amount", new class_2520.NbtDouble(e.comp_2396().comp_2449()));
            nbt.putString("operation", e.comp_2396().comp_2450().asString());
            nbt.putString("slot", e.comp_2397().asString());
            return nbt;
        });
    }

    private static class_9285 modifiersFromNbt(class_2520 nbt) {
        return new class_9285(readList(nbt, e -> {
            class_2487 c = e.method_68571().orElseThrow(() -> new IllegalArgumentException("Not a modifier: " + e));
            class_1322.class_1323 op = class_1322.class_1323.byName(readString(c.method_10580("operation")));
            if (op == null) throw new IllegalArgumentException("Unknown operation in " + c);
            class_9274 slot = class_9274.byName(c.method_10558("slot").orElse("any"));
            if (slot == null) throw new IllegalArgumentException("Unknown slot in " + c);
            class_1322 modifier = new class_1322(class_2960.method_60654(readString(c.method_10580("id"))),
                    readNumber(c.method_10580("amount")).doubleValue(), op);
            return new class_9285.class_9287(class_5134.byId(readString(c.method_10580("type"))), modifier, slot);
        }));
    }

    private static class_2520 modelDataToNbt(class_9280 data) {
        class_2487 nbt = new class_2487();
        if (!data.comp_3354().isEmpty()) nbt.method_10566("floats", list(data.comp_3354(), class_2520.NbtFloat::new));
        if (!data.comp_3355().isEmpty()) nbt.method_10566("flags", list(data.comp_3355(), class_2520.NbtByte::of));
        if (!data.comp_3356().isEmpty()) nbt.method_10566("strings", list(data.comp_3356(), class_2520.NbtString::new));
        if (!data.comp_3357().isEmpty()) nbt.method_10566("colors", list(data.comp_3357(), class_2520.NbtInt::new));
        return nbt;
    }

    private static class_9280 modelDataFromNbt(class_2520 nbt) {
        class_2487 c = nbt.method_68571().orElseThrow(() -> new IllegalArgumentException("Not custom model data: " + nbt));
        class_2520 empty = new class_2499();
        return new class_9280(
                readList(orElse(c.method_10580("floats"), empty), e -> readNumber(e).floatValue()),
                readList(orElse(c.method_10580("flags"), empty), e -> readNumber(e).intValue() != 0),
                readList(orElse(c.method_10580("strings"), empty), class_9334::readString),
                readList(orElse(c.method_10580("colors"), empty), class_9334::readInt));
    }

    private static class_2520 containerToNbt(class_9288 container) {
        class_2499 list = new class_2499();
        for (int slot = 0; slot < container.size(); slot++) {
            class_1799 stack = container.get(slot);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.putInt("slot", slot);
            entry.method_10566("item", class_1799.toNbt(stack));
            list.add(entry);
        }
        return list;
    }

    private static class_9288 containerFromNbt(class_2520 nbt) {
        List<class_1799> stacks = new ArrayList<>();
        for (class_2520 e : readList(nbt, x -> x)) {
            class_2487 c = e.method_68571().orElseThrow(() -> new IllegalArgumentException("Not a container slot: " + e));
            int slot = readInt(c.method_10580("slot"));
            if (slot < 0 || slot > 255) throw new IllegalArgumentException("Bad container slot " + slot);
            while (stacks.size() <= slot) stacks.add(class_1799.field_8037);
            stacks.set(slot, class_1799.fromNbt(orElse(c.method_10580("item"), class_2520.NbtEnd.INSTANCE)));
        }
        return class_9288.method_57493(stacks);
    }

    // ---- small readers ----

    private static <E> class_2499 list(List<E> values, Function<E, class_2520> writer) {
        class_2499 list = new class_2499();
        for (E v : values) list.add(writer.apply(v));
        return list;
    }

    private static <E> List<E> readList(class_2520 nbt, Function<class_2520, E> reader) {
        List<E> out = new ArrayList<>();
        class_2509.field_11560.getStream(nbt).getOrThrow().forEach(e -> out.add(reader.apply(e)));
        return out;
    }

    private static class_2520 orElse(class_2520 e, class_2520 fallback) {
        return e != null ? e : fallback;
    }

    static Number readNumber(class_2520 nbt) {
        if (nbt instanceof class_2520.NbtNumber n) return n.number();
        throw new IllegalArgumentException("Not a number: " + nbt);
    }

    static int readInt(class_2520 nbt) {
        return readNumber(nbt).intValue();
    }

    static String readString(class_2520 nbt) {
        if (nbt instanceof class_2520.NbtString s) return s.value();
        throw new IllegalArgumentException("Not a string: " + nbt);
    }

    /** Lower-cased component or item id, "minecraft:" added when there is no namespace. */
    static class_2960 id(String text) {
        return class_2960.method_60654(text.toLowerCase(Locale.ROOT));
    }
}
