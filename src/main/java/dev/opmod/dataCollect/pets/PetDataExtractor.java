/*
 * Tracks the player's active pet both as a cached stack and as a JSON entry under the global key
 * "pet" in UserDataConfigManager. One path runs when a screen whose title contains either pet menu
 * title is opened: its slots are scanned once after the first tick, and the first stack with an
 * "Aktiv" lore line is taken. The other path takes a stack recorded by setLastClicked and promotes
 * it when onPetActivated runs from chat. Saved entries hold the name, optional model data and
 * effect, and the encoded stack, which loadStackFromStorage decodes back while client.field_1687
 * is set.
 */
package dev.opmod.dataCollect.pets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;

import dev.opmod.config.UserDataConfigManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_124;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_6903;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class PetDataExtractor {

    private static final Logger LOGGER = LoggerFactory.getLogger("OPMOD/PetExtractor");

    /**
     * Compared with contains against the screen title, so extra text around either title still
     * matches.
     */
    public static final String PET_MENU_TITLE = "OPSUCHT \u00bb Haustiere";
    public static final String PET_FAVORITES_TITLE = "OPSUCHT \u00bb Lieblingshaustiere";

    /**
     * Shared static state read by PetSlotRenderer. It is set by the menu scan, by onPetActivated
     * or by loadStackFromStorage, and stays until clearActivePet runs.
     */
    @Nullable
    static class_1799 activePetStack = null;
    /**
     * Pending cleaned stack from the latest setLastClicked. onPetActivated only promotes it when
     * it is non-null, and clears it afterwards.
     */
    @Nullable
    static class_1799 lastClickedStack = null;

    @Nullable
    public static class_1799 getActivePetStack() {
        return activePetStack;
    }

    @Nullable
    private static String lastClickedName = null;
    @Nullable
    private static Integer lastClickedCmd = null;

    /**
     * Overwrites any earlier pending click; the stack is kept only in its buildCleanStack form.
     */
    public static void setLastClicked(String name, @Nullable Integer cmd, class_1799 stack) {
        lastClickedName = name;
        lastClickedCmd = cmd;
        lastClickedStack = buildCleanStack(stack);
    }

    @Nullable
    public static String getLastClickedName() {
        return lastClickedName;
    }

    @Nullable
    public static Integer getLastClickedCmd() {
        return lastClickedCmd;
    }

    public static void clearLastClicked() {
        lastClickedName = null;
        lastClickedCmd = null;
        lastClickedStack = null;
    }

    /**
     * Unlike clearLastClicked, this also deletes the persisted entry, so a later
     * loadStackFromStorage finds nothing to restore.
     */
    public static void clearActivePet() {
        activePetStack = null;
        UserDataConfigManager.getInstance().removeGlobalData("pet");
    }


    public static void register() {
        ScreenEvents.AFTER_INIT.register(PetDataExtractor::onScreenInit);
    }

    private static void onScreenInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight) {
        if (!(screen instanceof class_465<?> handledScreen)) return;

        String title = handledScreen.method_25440().getString();
        if (title == null) return;
        if (!title.contains(PET_MENU_TITLE) && !title.contains(PET_FAVORITES_TITLE)) return;

        // Slots sind erst nach dem ersten Tick befüllt; nur einmal auslesen
        final boolean[] extracted = {false};

        // A one-element array lets the lambda flip the flag. The listener fires every tick on this
        // screen, but only the first tick scans, since slots are still empty at init.
        ScreenEvents.afterTick(screen).register(s -> {
            if (!extracted[0]) {
                extracted[0] = true;
                extractAndSave(handledScreen);
            }
        });
    }

    private static void extractAndSave(class_465<?> screen) {
        // Slots are checked in handler order, and a slot is skipped if it is empty, has no "Aktiv"
        // lore line, or has no non-blank custom name. If no slot qualifies, nothing changes and
        // the previously stored pet remains.
        for (class_1735 slot : screen.method_17577().field_7761) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;
            if (!hasActiveLore(stack)) continue;

            class_2561 customName = stack.method_58694(class_9334.field_49631);
            if (customName == null) continue;

            String name = class_124.method_539(customName.getString());
            if (name == null || name.isBlank()) continue;

            // The cache is replaced first, so the stack stored in JSON is the lore-filtered copy.
            activePetStack = buildCleanStack(stack);

            Integer cmd = getCustomModelData(stack);
            String effect = extractEffect(stack);

            JsonObject petData = new JsonObject();
            petData.addProperty("name", name.trim());
            if (cmd != null) petData.addProperty("customModelData", cmd);
            if (effect != null) petData.addProperty("effect", effect);

            // Without client.field_1687 the entry is saved without item_stack.
            JsonElement stackJson = serializeStack(activePetStack);
            if (stackJson != null) petData.add("item_stack", stackJson);

            UserDataConfigManager.getInstance().saveGlobalData("pet", petData);
            LOGGER.info("Detected active pet: {} (CMD: {}, effect: {})", name.trim(), cmd, effect);
            // Only the first qualifying slot counts, even if several carry "Aktiv".
            return;
        }
    }

    @Nullable
    private static JsonElement serializeStack(class_1799 stack) {
        // The encoding ops come from client.field_1687, so the result is null while that field is
        // null.
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return null;
        class_6903<class_2520> ops = client.field_1687.method_30349()
                .method_57093(class_2509.field_11560);
        // Errors are logged, and resultOrPartial still yields a partial result if one exists; the
        // NBT is then converted to Gson JSON.
        return class_1799.field_24671.encodeStart(ops, stack)
                .resultOrPartial(e -> LOGGER.error("Pet Stack encode error: {}", e))
                .map(nbt -> class_2509.field_11560.method_29146(JsonOps.INSTANCE, nbt))
                .orElse(null);
    }

    /**
     * Does nothing until client.field_1687 is set and the stored object has item_stack. A decode
     * giving no result only logs and leaves activePetStack unchanged.
     */
    public static void loadStackFromStorage() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        JsonElement stored = UserDataConfigManager.getInstance().getGlobalData("pet");
        if (stored == null || !stored.isJsonObject()) return;

        JsonObject petObj = stored.getAsJsonObject();
        if (!petObj.has("item_stack")) return;

        // Reverse of serializeStack: the JSON goes back to NBT, then is decoded with ops from the
        // same source.
        class_2520 nbt = JsonOps.INSTANCE.convertTo(class_2509.field_11560, petObj.get("item_stack"));

        class_6903<class_2520> ops = client.field_1687.method_30349()
                .method_57093(class_2509.field_11560);

        class_1799.field_24671.decode(ops, nbt)
                .resultOrPartial(e -> LOGGER.error("Pet Stack decode error: {}", e))
                .map(Pair::getFirst)
                .ifPresent(stack -> {
                    activePetStack = stack;
                    LOGGER.info("Pet Stack loaded.");
                });
    }

    /**
     * With a pending click, the clicked stack becomes active and the entry is rewritten using the
     * chat name rather than the stack's custom name. Without one, nothing is saved. Either way the
     * pending click is cleared, so it cannot apply to a later activation.
     */
    public static void onPetActivated(String nameFromChat) {
        if (lastClickedStack != null) {

            activePetStack = lastClickedStack;

            Integer cmd = getCustomModelData(activePetStack);
            String effect = extractEffect(activePetStack);

            JsonObject petData = new JsonObject();
            petData.addProperty("name", nameFromChat);
            if (cmd != null) petData.addProperty("customModelData", cmd);
            if (effect != null) petData.addProperty("effect", effect);

            JsonElement stackJson = serializeStack(activePetStack);
            if (stackJson != null) petData.add("item_stack", stackJson);

            UserDataConfigManager.getInstance().saveGlobalData("pet", petData);
        }
        clearLastClicked();
    }

    @Nullable
    private static String extractEffect(class_1799 stack) {
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) return null;

        for (class_2561 line : lore.comp_2400()) {
            String plain = class_124.method_539(line.getString());
            // Only the first matching line counts; "Effekt:  Glück II" yields "Glück II".
            if (plain != null && plain.startsWith("Effekt:")) {
                return plain.substring("Effekt:".length()).trim();
            }
        }
        return null;
    }

    /**
     * Reads the persisted entry, not the cache, so it works before any stack is decoded. It
     * returns null when the entry is absent, is not an object, or lacks effect.
     */
    @Nullable
    public static String getStoredEffect() {
        JsonElement stored = UserDataConfigManager.getInstance().getGlobalData("pet");
        if (stored == null || !stored.isJsonObject()) return null;
        JsonObject obj = stored.getAsJsonObject();
        return obj.has("effect") ? obj.get("effect").getAsString() : null;
    }

    // Kopie, deren Lore nur noch die "Effekt:"-Zeilen enthält
    public static class_1799 buildCleanStack(class_1799 original) {
        // With no lore, the copy is returned as is. Otherwise lines keep their order, and a stack
        // with no Effekt line ends up with an empty lore list.
        class_1799 clean = original.method_7972();
        class_9290 lore = clean.method_58694(class_9334.field_49632);
        if (lore == null) return clean;

        List<class_2561> filtered = lore.comp_2400().stream()
                .filter(line -> {
                    String plain = class_124.method_539(line.getString());
                    return plain != null && plain.startsWith("Effekt:");
                })
                .toList();

        clean.method_57379(class_9334.field_49632, new class_9290(filtered));
        return clean;
    }

    /**
     * Uses contains on each line, so the phrase may be embedded in longer text, unlike the exact
     * check in hasActiveLore.
     */
    public static boolean isPetSelectable(class_1799 stack) {
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) return false;

        for (class_2561 line : lore.comp_2400()) {
            String plain = class_124.method_539(line.getString());
            if (plain != null && plain.contains("Haustier ausw\u00e4hlen")) return true;
        }
        return false;
    }

    /**
     * Exact match after strip: " Aktiv " counts, but "Aktiviert" or "Inaktiv" does not.
     */
    private static boolean hasActiveLore(class_1799 stack) {
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) return false;

        for (class_2561 line : lore.comp_2400()) {
            String plain = class_124.method_539(line.getString());
            if (plain != null && plain.strip().equals("Aktiv")) return true;
        }
        return false;
    }

    /**
     * Only the first float is used, truncated toward zero by intValue, so 12.9 gives 12. A missing
     * component or an empty list gives null.
     */
    @Nullable
    public static Integer getCustomModelData(class_1799 stack) {
        class_9280 cmd = stack.method_58694(class_9334.field_49637);
        if (cmd == null) return null;

        List<Float> floats = cmd.comp_3354();
        if (floats.isEmpty()) return null;

        return floats.getFirst().intValue();
    }
}
