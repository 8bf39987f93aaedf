package dev.opmod.dataCollect.minions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.opmod.config.UserDataConfigManager;
import dev.opmod.util.ServerDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_124;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scannt das Minion-Menue und speichert die Minion-Daten als JSON.
 * <p>
 * Stellt ausserdem Hilfsmethoden und statische Zustandsvariablen bereit,
 * die andere Klassen (z.B. {@link MinionChatListener}) nutzen.
 * <p>
 * JSON-Schema pro Server (minions-Array):
 * <pre>
 * [
 *   { "name": "Erz-2", "level": 2, "status": "IDLE" },
 *   { "name": "Kakao", "level": 5, "status": "FULL" },
 *   { "name": "Zucker", "level": 5, "status": "WORKING", "returnsAt": "yyyy-MM-dd'T'HH:mm:ss" }
 * ]
 * </pre>
 * <p>
 * {@code returnsAt} wird beim Scan nur gesetzt wenn {@code status} {@code WORKING} ist.
 */
@Environment(EnvType.CLIENT)
public class MinionDataExtractor {

    private static final Logger LOGGER = LoggerFactory.getLogger("OPMOD/MinionExtractor");

    /** Titel-Substring des geöffneten Minion-Menues. */
    public static final String MINION_MENU_TITLE = "OPSUCHT » Deine Minions";

    // "Erz-Minion (Level 2)" -> "Erz-Minion"  (fuer normale Minions)
    private static final Pattern PATTERN_NAME  = Pattern.compile("^(.+?)\\s*\\(Level");
    // Extrahiert Level-Zahl nur wenn direkt nach "(Level" eine Zahl folgt (Fallback-Pfad)
    private static final Pattern PATTERN_LEVEL = Pattern.compile("\\(Level\\s*(\\d+)\\)");

    // Zuletzt angeklickter Minion; wird von MinionChatListener genutzt,
    // sobald die Bestaetigungs-Nachricht kommt.
    @Nullable private static String lastClickedMinionName = null;
    /**
     * Both fields are set and cleared together; if either is null, MinionChatListener drops the
     * confirmation.
     */
    @Nullable private static String lastClickedServer     = null;

    // ── Klick-Tracking ────────────────────────────────────────────────────────

    public static void setLastClicked(@Nullable String minionName, @Nullable String server) {
        lastClickedMinionName = minionName;
        lastClickedServer     = server;
    }

    @Nullable static String getLastClickedMinionName() { return lastClickedMinionName; }
    @Nullable static String getLastClickedServer()     { return lastClickedServer; }
    /**
     * Also called when the minion menu screen is removed, so a click never carries over to a later
     * opening of the menu.
     */
    static void clearLastClicked() {
        lastClickedMinionName = null;
        lastClickedServer     = null;
    }

    /**
     * Registriert Lifecycle-Listener fuer Minion-Screens.
     * Beim ersten Tick des Minion-Menues werden die Daten extrahiert,
     * beim Schliessen wird der gespeicherte Klick verworfen.
     */
    public static void register() {
        ScreenEvents.AFTER_INIT.register(MinionDataExtractor::onScreenInit);
    }

    private static void onScreenInit(class_310 client, class_437 screen,
                                      int scaledWidth, int scaledHeight) {
        // The title match is a substring check against MINION_MENU_TITLE.
        if (!(screen instanceof class_465<?> handledScreen)) return;
        String title = handledScreen.method_25440().getString();
        if (title == null || !title.contains(MINION_MENU_TITLE)) return;

        // One-element array because the lambda can only capture effectively final variables; the
        // flag limits extraction to the first tick of this screen instance.
        final boolean[] extracted = {false};
        ScreenEvents.afterTick(screen).register(s -> {
            if (!extracted[0]) {
                extracted[0] = true;
                extractAndSave(handledScreen);
            }
        });
        // Closing the menu discards the pending click.
        ScreenEvents.remove(screen).register(s -> clearLastClicked());
    }

    // ── Extraktion ────────────────────────────────────────────────────────────

    private static void extractAndSave(class_465<?> screen) {
        String server = ServerDetector.getCurrentServer();
        // "unknown" aborts extraction, so no data is ever stored under that key.
        if ("unknown".equals(server)) {
            LOGGER.warn("Server nicht erkannt - Extraktion abgebrochen.");
            return;
        }

        // The menu scan yields no return time, so returnsAt is taken from the stored entry with
        // the same name.
        Map<String, JsonObject> existingMinions = loadExistingMinionMap(server);
        List<MinionEntry> minions = new ArrayList<>();
        for (class_1735 slot : screen.method_17577().field_7761) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960() || !isMinionItem(stack)) continue;

            class_2561 customName = stack.method_58694(class_9334.field_49631);
            if (customName == null) continue;

            String name = parseMinionNameOnly(customName);
            int    level = parseMinionLevel(customName);
            // Items without a readable name or level (-1) are skipped rather than stored with
            // placeholders.
            if (name == null || level < 0) continue;

            MinionStatus status   = parseStatusFromLore(stack);
            String       returnsAt = null;
            // returnsAt is carried over only while the minion is still WORKING; a minion now FULL
            // or IDLE is written without it.
            if (status == MinionStatus.WORKING && existingMinions.containsKey(name)) {
                JsonObject prev = existingMinions.get(name);
                returnsAt = prev.has("returnsAt") ? prev.get("returnsAt").getAsString() : null;
            }

            minions.add(new MinionEntry(name, level, status, returnsAt));
        }

        // An empty scan returns before saving, so the stored list is never replaced by an empty
        // array.
        if (minions.isEmpty()) {
            LOGGER.warn("Keine Minions im Menü gefunden.");
            return;
        }

        JsonArray array = new JsonArray();
        for (MinionEntry e : minions) {
            JsonObject obj = new JsonObject();
            obj.addProperty("name",   e.name());
            obj.addProperty("level",  e.level());
            obj.addProperty("status", e.status().name());
            if (e.returnsAt() != null) obj.addProperty("returnsAt", e.returnsAt());
            array.add(obj);
        }

        // The whole "minions" array is replaced; minions missing from this scan are dropped from
        // the stored data.
        UserDataConfigManager.getInstance().saveServerData(server, "minions", array);
    }

    // ── Status-Update ─────────────────────────────────────────────────────────

    /**
     * Aktualisiert den Status eines einzelnen Minions in der am angegebenen
     * Server gespeicherten Minion-Liste.
     * <p>
     * Verwaltet das {@code returnsAt}-Feld automatisch:
     * <ul>
     *     <li>{@code returnsAt} != null → Feld wird gesetzt</li>
     *     <li>{@code returnsAt} == null → Feld wird entfernt</li>
     * </ul>
     *
     * @param server    Server-Identifikator
     * @param minionName  Dein eigener Minion Name.
     * @param status    FULL, IDLE oder WORKING
     * @param returnsAt Rueckkehr-Zeitstempel ({@code "yyyy-MM-dd'T'HH:mm:ss"})
     *                  oder null fuer FULL/IDLE.
     */
    public static void updateMinionStatus(String server, String minionName,
                                           MinionStatus status, @Nullable String returnsAt) {
        UserDataConfigManager config = UserDataConfigManager.getInstance();
        JsonElement existing = config.getServerData(server, "minions");

        // A status update needs a prior menu scan; without stored data nothing is written.
        if (existing == null || !existing.isJsonArray()) {
            LOGGER.warn("Keine Minion-Daten für '{}' - Status-Update nicht möglich.", server);
            return;
        }

        boolean found = false;
        for (JsonElement el : existing.getAsJsonArray()) {
            if (!el.isJsonObject()) continue;
            JsonObject obj = el.getAsJsonObject();
            // Entries without "name" compare against "" and never match a non-empty name; only the
            // first matching entry is updated.
            if (!minionName.equals(obj.has("name") ? obj.get("name").getAsString() : "")) continue;

            obj.addProperty("status", status.name());
            if (returnsAt != null) {
                obj.addProperty("returnsAt", returnsAt);
            } else {
                obj.remove("returnsAt");
            }
            found = true;
            break;
        }

        if (!found) {
            LOGGER.warn("Minion '{}' nicht in den Daten von '{}' gefunden.", minionName, server);
            return;
        }

        // Saved only when an entry was changed.
        config.save();
    }

    // ── Screen-Scan Hilfsmethoden ─────────────────────────────────────────────

    /**
     * Prueft ob der ItemStack ein Minion-Zahnrad-Item ist.
     * Kriterien: erwartete Item-Komponente vorhanden + Custom Name mit "(Level".
     */
    public static boolean isMinionItem(class_1799 stack) {
        // Both the component and "(Level" in the name are required; this is also the filter
        // MinionStatusOverlay uses.
        if (stack.method_58694(class_9334.field_49617) == null) return false;
        class_2561 customName = stack.method_58694(class_9334.field_49631);
        if (customName == null) return false;
        String plain = class_124.method_539(customName.getString());
        return plain != null && plain.contains("(Level");
    }

    /**
     * Prueft ob der ItemStack den "[Klicken um Minion arbeiten zu schicken]"-Hinweis
     * enthaelt - ein sicheres Zeichen dafuer, dass der Minion gerade Bereit ist.
     */
    public static boolean isMinionIdle(class_1799 stack) {
        // Missing lore means not idle here, while parseStatusFromLore treats missing lore as IDLE.
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) return false;
        for (class_2561 line : lore.comp_2400()) {
            String plain = class_124.method_539(line.getString());
            if (plain != null && plain.contains("arbeiten zu schicken")) return true;
        }
        return false;
    }

    /**
     * Gibt den reinen Minion-Namen zurueck (ohne Level-Suffix).
     * z.B. "Erz-Minion (Level 2)" -> "Erz-Minion".
     */
    @Nullable
    public static String parseMinionNameOnly(class_2561 customName) {
        // Prefers the first non-blank sibling that is neither the level part nor ")"; falls back
        // to PATTERN_NAME on the whole text, e.g. "Erz-Minion (Level 2)" -> "Erz-Minion".
        for (class_2561 sibling : customName.method_10855()) {
            String content = sibling.getString();
            if (content == null || content.isBlank()) continue;
            if (content.contains("(Level") || content.trim().equals(")")) continue;
            String stripped = class_124.method_539(content.trim());
            if (stripped != null && !stripped.isBlank()) return stripped;
        }
        String full = class_124.method_539(customName.getString());
        if (full == null) return null;
        Matcher m = PATTERN_NAME.matcher(full.trim());
        return m.find() ? m.group(1).trim() : null;
    }

    /**
     * Returns -1 when no level is found, which makes the scan skip the item. With siblings "(Level
     * " and "5" the sibling after the marker is parsed; if the number sits in the same sibling,
     * e.g. "(Level 5)", the regex fallback yields 5.
     */
    private static int parseMinionLevel(class_2561 customName) {
        boolean nextIsLevel = false;
        for (class_2561 sibling : customName.method_10855()) {
            String content = sibling.getString();
            if (content == null || content.isBlank()) continue;
            if (nextIsLevel) {
                try { return Integer.parseInt(content.trim()); } catch (NumberFormatException ignored) {}
                nextIsLevel = false;
            }
            if (content.contains("(Level")) nextIsLevel = true;
        }
        String full = class_124.method_539(customName.getString());
        if (full == null) return -1;
        Matcher m = PATTERN_LEVEL.matcher(full);
        if (m.find()) {
            try { return Integer.parseInt(m.group(1)); } catch (NumberFormatException ignored) {}
        }
        return -1;
    }

    /** Liest den Status aus der Item-Lore. */
    private static MinionStatus parseStatusFromLore(class_1799 stack) {
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) return MinionStatus.IDLE;
        for (class_2561 line : lore.comp_2400()) {
            String plain = class_124.method_539(line.getString());
            if (plain == null) continue;
            if (plain.contains("gerade arbeiten"))                        return MinionStatus.WORKING;
            if (plain.contains("Rucksack") && plain.contains("voll"))     return MinionStatus.FULL;
            if (plain.contains("abholen"))                                  return MinionStatus.FULL;
            if (plain.contains("arbeiten zu schicken"))                   return MinionStatus.IDLE;
        }
        return MinionStatus.IDLE;
    }

    /**
     * Entries without "name" are left out; with duplicate names the later entry wins.
     */
    private static Map<String, JsonObject> loadExistingMinionMap(String server) {
        Map<String, JsonObject> map = new HashMap<>();
        JsonElement existing = UserDataConfigManager.getInstance().getServerData(server, "minions");
        if (existing == null || !existing.isJsonArray()) return map;
        for (JsonElement el : existing.getAsJsonArray()) {
            if (!el.isJsonObject()) continue;
            JsonObject obj = el.getAsJsonObject();
            if (obj.has("name")) map.put(obj.get("name").getAsString(), obj);
        }
        return map;
    }

    /** Interner Datencontainer für einen gescannten Minion. */
    private record MinionEntry(String name, int level, MinionStatus status, @Nullable String returnsAt) {}
}
