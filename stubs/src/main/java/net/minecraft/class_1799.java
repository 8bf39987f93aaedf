// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and its data components.
package net.minecraft;

import com.mojang.serialization.Codec;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
    /** CODEC: {id: "minecraft:paper", count: 3, components: {"minecraft:custom_name": ..., ...}}; empty stacks fail. */
    public static final Codec<class_1799> field_24671 = class_2509.nbtCodec(class_1799::toNbt, class_1799::fromNbt);

    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** getItem: air for the empty stack. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isOf */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** isEmpty: air, or a count of 0 or less. */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    /** get: the component value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** set: returns the previous value; a null value removes the component. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** remove: returns the removed value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    /** contains */
    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    /** The components set on this stack, in the order they were set. */
    public Map<class_9331<?>, Object> getComponents() {
        // Minecraft's component map also holds the item's default components; this one holds only
        // those set on the stack.
        return Collections.unmodifiableMap(components);
    }

    /** copy: the same item, count and components (EMPTY for an empty stack). */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** areEqual: same item, count and components. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a == b) return true;
        return a.method_7947() == b.method_7947() && method_31577(a, b) && a.components.equals(b.components);
    }

    /** areItemsEqual: the same item. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    /** getName: the custom name if set, else the item's name ("Diamond Sword"). */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        // Any item_name component is ignored here, while Minecraft uses it before the item's
        // default name.
        return custom != null ? custom : method_7909().getName();
    }

    /**
     * getTooltip: the name (italic when it is a custom name), one line per enchantment and stored enchantment,
     * the lore lines (dark purple italic unless styled), then ItemTooltipCallback listeners change the list.
     */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        // The tooltip has far fewer lines than Minecraft's, which also lists attribute modifiers
        // and other components, and shows the item id in advanced mode.
        List<class_2561> lines = new ArrayList<>();
        class_5250 name = class_2561.method_43473().method_10852(method_7964());
        if (method_57826(class_9334.field_49631)) name.method_27692(class_124.field_1056);
        lines.add(name);
        for (class_9331<class_9304> t : List.of(class_9334.field_49643, class_9334.field_49633)) {
            class_9304 enchantments = method_58694(t);
            if (enchantments == null) continue;
            enchantments.levels().forEach((entry, level) -> lines.add(class_1887.method_8179(entry, level)));
        }
        class_9290 lore = method_58694(class_9334.field_49632);
        if (lore != null) {
            for (class_2561 line : lore.comp_2400()) {
                lines.add(class_2561.method_43473().method_27695(class_124.field_1064, class_124.field_1056).method_10852(line));
            }
        }
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    /** getTooltipData: none by default (the mod's mixin supplies previews at HEAD). */
    public Optional<class_5632> method_32347() {
        // Minecraft asks the item here, which gives bundle contents for a bundle; this stub always
        // returns empty.
        return Optional.empty();
    }

    static class_2520 toNbt(class_1799 stack) {
        if (stack.method_7960()) throw new IllegalArgumentException("Item must not be minecraft:air");
        class_2487 nbt = new class_2487();
        nbt.putString("id", class_7923.field_41178.method_10221(stack.item).toString());
        nbt.putInt("count", stack.count);
        if (!stack.components.isEmpty()) {
            class_2487 components = new class_2487();
            stack.components.forEach((type, value) -> components.method_10566(type.id().toString(), write(type, value)));
            nbt.method_10566("components", components);
        }
        return nbt;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_2520 write(class_9331<T> type, Object value) {
        return type.write((T) value);
    }

    static class_1799 fromNbt(class_2520 nbt) {
        class_2487 c = nbt.method_68571().orElseThrow(() -> new IllegalArgumentException("Not an item stack: " + nbt));
        String idText = c.method_10558("id").orElseThrow(() -> new IllegalArgumentException("No key id in " + c));
        class_2960 id = class_9334.id(idText);
        if (!class_7923.field_41178.method_10250(id)) throw new IllegalArgumentException("Unknown item id: " + idText);
        class_1792 item = class_7923.field_41178.method_63535(id);
        if (item == class_1802.field_8162) throw new IllegalArgumentException("Item must not be minecraft:air");
        // A capitalised Count key is read when count is absent, while Minecraft's codec ignores it
        // and uses 1.
        class_2520 countElement = c.method_10545("count") ? c.method_10580("count") : c.method_10580("Count");
        int count = countElement == null ? 1 : class_9334.readInt(countElement);
        if (count <= 0 || count > 99) throw new IllegalArgumentException("Count out of range [1-99]: " + count);
        class_1799 stack = new class_1799(item, count);
        class_2487 components = c.method_10562("components").orElse(new class_2487());
        for (String key : components.method_10541()) {
            // Removal markers, the keys starting with !, are skipped here, while Minecraft's codec
            // records them as removed components.
            if (key.startsWith("!")) continue;
            class_9331<?> type = class_9334.byId(class_9334.id(key));
            try {
                stack.components.put(type, Objects.requireNonNull(type.read(components.method_10580(key))));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Bad component " + key + ": " + e.getMessage(), e);
            }
        }
        return stack;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
