package dev.opmod.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_8646;
import net.minecraft.class_9013;
import net.minecraft.class_9015;

/**
 * Detects the current server by inspecting the scoreboard sidebar.
 * <p>
 * The sidebar line labelled "Server" is located, and the text of the line
 * directly below it is returned as the server name.
 */
@Environment(EnvType.CLIENT)
public class ServerDetector {

    public static final String UNKNOWN_SERVER = "unknown";

    public static String getCurrentServer() {
        var client = class_310.method_1551();
        // When field_1687 is null there is no scoreboard to read, so the result is UNKNOWN_SERVER.
        if (client.field_1687 == null) return UNKNOWN_SERVER;

        var scoreboard = client.field_1687.method_8428();
        class_266 sidebar = scoreboard.method_1189(class_8646.field_45157);
        if (sidebar == null) return UNKNOWN_SERVER;

        List<SidebarEntry> entries = new ArrayList<>();
        for (var holderName : scoreboard.method_1178()) {
            class_9013 score = scoreboard.method_55430(holderName, sidebar);
            // Holders with no score on the sidebar objective are not shown there, so they are
            // skipped.
            if (score == null) continue;
            String displayText = getFullDisplayText(scoreboard, holderName);
            if (displayText == null || displayText.isBlank()) continue;
            entries.add(new SidebarEntry(displayText, score.method_55397()));
        }

        // Highest score = top of sidebar.
        entries.sort(Comparator.comparingInt(SidebarEntry::score).reversed());

        // The loop stops one short of the end, so a label on the bottom line has no value line
        // under it. If labels repeat, the first one wins.
        for (int i = 0; i < entries.size() - 1; i++) {
            if (!isServerLabel(entries.get(i).text())) continue;

            String candidate = entries.get(i + 1).text().trim();
            if (!candidate.isBlank()) {
                return candidate;
            }
        }

        return UNKNOWN_SERVER;
    }

    /**
     * Pulls the visible text out of a scoreboard entry. Uses the holder's display
     * name if present, then the team prefix + holder name + team suffix, and
     * finally the bare holder name, all with formatting codes stripped.
     */
    private static String getFullDisplayText(class_269 scoreboard, class_9015 holder) {
        if (holder.method_5476() != null) {
            String custom = class_124.method_539(holder.method_5476().getString());
            if (custom != null && !custom.isBlank()) return custom.trim();
        }

        String holderName = holder.method_5820();
        class_268 team = scoreboard.method_1164(holderName);
        if (team != null) {
            String prefix = team.method_1144() != null ? class_124.method_539(team.method_1144().getString()) : "";
            String suffix = team.method_1136() != null ? class_124.method_539(team.method_1136().getString()) : "";
            String strippedHolder = class_124.method_539(holderName);
            String combined = (prefix != null ? prefix : "")
                    + (strippedHolder != null ? strippedHolder : "")
                    + (suffix != null ? suffix : "");
            if (!combined.isBlank()) return combined.trim();
        }

        String stripped = class_124.method_539(holderName);
        if (stripped != null && !stripped.isBlank()) return stripped.trim();
        return null;
    }

    private static boolean isServerLabel(String line) {
        // All non-letters are dropped, so "Server:" or decorated labels match. This also makes
        // "Server 1" count as a label.
        String purged = line.replaceAll("[^a-zA-Z]", "");
        return purged.equalsIgnoreCase("server");
    }

    /**
     * Returns the detected server name, falling back to the supplied default when
     * detection yields {@link #UNKNOWN_SERVER}.
     */
    public static String getCurrentServerOrFallback(String fallback) {
        String current = getCurrentServer();
        // A server whose detected name is literally "unknown" also yields the fallback.
        return UNKNOWN_SERVER.equals(current) ? fallback : current;
    }

    /**
     * Each call rescans the whole scoreboard.
     */
    public static boolean isServerKnown() {
        return !UNKNOWN_SERVER.equals(getCurrentServer());
    }

    @Environment(EnvType.CLIENT)
    private record SidebarEntry(String text, int score) {}
}
