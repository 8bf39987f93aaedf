/*
 * Every 1200 client ticks, while the minionNotifications setting is on and a player and world
 * exist, this walks each stored server's "minions" array and looks for entries that are WORKING
 * and whose returnsAt lies before the current time. Each such entry is set to FULL, loses its
 * returnsAt and triggers one chat notification; the config is saved once per server that had a
 * change. The only shared state is the tick counter, which pauses while the setting is off or no
 * game is loaded.
 */
package dev.opmod.dataCollect.minions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.opmod.config.ConfigManager;
import dev.opmod.config.UserDataConfigManager;
import dev.opmod.misc.Notification;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prueft alle {@value #CHECK_INTERVAL_TICKS} Ticks (= ca. 60 Sekunden) alle gespeicherten
 * Server, ob ein arbeitender Minion seinen {@code returnsAt}-Zeitpunkt
 * ueberschritten hat ("ist fertig").
 * <p>
 * Wird ein fertiger Minion gefunden:
 * <ol>
 *     <li>Der Status wird in der Config auf {@code FULL} gesetzt</li>
 *     <li>Der Spieler bekommt einen Hinweis:
 *         {@code Dein Minion 'xyz' (Server) ist fertig!}</li>
 * </ol>
 * Wird nur ausgefuehrt wenn die Einstellung {@code minionNotifications} aktiv ist.
 */
@Environment(EnvType.CLIENT)
public class MinionNotifier {

    private static final Logger LOGGER = LoggerFactory.getLogger("OPMOD/MinionNotifier");

    /** Wie oft geprueft wird (20 Ticks = 1 Sekunde → 1200 = 60 Sekunden). */
    private static final int CHECK_INTERVAL_TICKS = 60 * 20;

    /**
     * Counts only eligible ticks; it is not reset when the setting is turned off, so counting
     * resumes where it stopped.
     */
    private static int tickCounter = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(MinionNotifier::onTick);
    }

    private static void onTick(class_310 client) {
        if (!ConfigManager.get().plotwelt.minionNotifications) return;

        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) return; // Nur im Game

        tickCounter++;
        // The check runs on the tick where the counter reaches 1200, then the counter restarts
        // from 0, so checks are 1200 eligible ticks apart.
        if (tickCounter < CHECK_INTERVAL_TICKS) return;
        tickCounter = 0;

        checkAllServers(player);
    }

    // ── Prueflogik ────────────────────────────────────────────────────────────

    /**
     * Geht alle gespeicherten Server durch und prueft deren Minion-Liste.
     */
    private static void checkAllServers(class_746 player) {
        UserDataConfigManager config = UserDataConfigManager.getInstance();
        Set<String> serverNames = config.getServerNames();
        if (serverNames.isEmpty()) return;

        // Taken once so that every server and minion in this pass is compared against the same
        // instant.
        LocalDateTime now = LocalDateTime.now();

        for (String serverName : serverNames) {
            JsonElement minionsEl = config.getServerData(serverName, "minions");
            // Servers without a minions array, for example ones never scanned, are skipped.
            if (minionsEl == null || !minionsEl.isJsonArray()) continue;

            JsonArray minions = minionsEl.getAsJsonArray();
            checkMinionsForServer(player, config, serverName, minions, now);
        }
    }

    private static void checkMinionsForServer(class_746 player,
                                              UserDataConfigManager config,
                                              String serverName,
                                              JsonArray minions,
                                              LocalDateTime now) {
        boolean anyUpdated = false;

        for (JsonElement el : minions) {
            if (!el.isJsonObject()) continue;
            JsonObject minion = el.getAsJsonObject();

            // Nur WORKING-Status beachten
            if (!isWorking(minion)) continue;
            if (!minion.has("returnsAt")) continue;

            // A malformed timestamp yields null and the entry stays WORKING, so the parse warning
            // repeats on every check until the entry is rewritten.
            LocalDateTime returnsAt = parseDateTime(minion.get("returnsAt").getAsString());
            if (returnsAt == null) continue;

            // Noch nicht fertig?
            if (!now.isAfter(returnsAt)) continue;

            // The fallback name is used only for the notification and the log line; the stored
            // entry is not changed by it.
            String name = minion.has("name") ? minion.get("name").getAsString() : "Unbekannt";

            // ── Minion ist fertig: Status aktualisieren ───────────────────────────
            minion.addProperty("status", MinionStatus.FULL.name());
            // Removing returnsAt keeps the rule that only WORKING entries carry a return time,
            // which is the same rule updateMinionStatus applies when given null.
            minion.remove("returnsAt");
            anyUpdated = true;

            notifyPlayer(player, name, serverName);
            LOGGER.info("[{}] Minion '{}' fertig - Status -> FULL", serverName, name);
        }

        // Saving once after the loop instead of once per finished minion means several minions
        // finishing together cause a single write.
        if (anyUpdated) {
            config.save();
        }
    }

    // ── Hinweis ──────────────────────────────────────────────────────────────

    /**
     * Schickt dem Spieler einen Hinweis im Format:
     * {@code Dein Minion 'xyz' (testserver) ist fertig!}
     */
    private static void notifyPlayer(class_746 player, String minionName, String server) {
        // Six styled pieces are joined in order, producing for example: Dein Minion 'Erz-2'
        // (server) ist fertig!
        class_5250 message = class_2561.method_43473()
                .method_10852(class_2561.method_43470("Dein Minion ").method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("'" + minionName + "'").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" (").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(server).method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470(") ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("ist fertig!").method_27692(class_124.field_1054));
        Notification.send(message);
    }

    // ── Hilfsmethoden ────────────────────────────────────────────────────────

    private static boolean isWorking(JsonObject minion) {
        if (!minion.has("status")) return false;
        try {
            // A status string that is not an exact enum constant name, such as "working", makes
            // valueOf throw, and the entry counts as not working.
            return MinionStatus.valueOf(minion.get("status").getAsString()) == MinionStatus.WORKING;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static LocalDateTime parseDateTime(String isoString) {
        try {
            // The text must match yyyy-MM-dd'T'HH:mm:ss exactly, which is the format
            // MinionChatListener writes; a value without seconds fails and is logged.
            return LocalDateTime.parse(isoString, MinionConstants.DATETIME_FORMAT);
        } catch (DateTimeParseException e) {
            LOGGER.warn("Konnte Rückkehr-Datum nicht parsen: '{}'", isoString);
            return null;
        }
    }
}
