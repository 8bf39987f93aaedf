package dev.opmod.features.SignSearch;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_8242;

/**
 * Tracks all known sign block entities and finds those that match
 * the active search string.  Thread-safe via ConcurrentHashMap.
 *
 * Registration: call {@link #register()} once during client init.
 */
@Environment(EnvType.CLIENT)
public class SignSearcher {

    /** Every sign block-entity position the client currently knows about. */
    private static final Set<class_2338> allSigns       = ConcurrentHashMap.newKeySet();

    /** Sign positions whose text contains the current search string. */
    public  static final Set<class_2338> matchingSigns  = ConcurrentHashMap.newKeySet();

    private static String     searchText     = "";
    private static class_638  lastWorld      = null;

    // ---- Lifecycle -------------------------------------------------------------

    public static void register() {
        // Remove signs from cache when their chunk unloads
        ClientChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> {
            // Every block-entity position in the chunk is removed, not just signs. Removing a
            // position that isn't cached does nothing.
            for (class_2338 pos : chunk.method_12214().keySet()) {
                onSignUnload(pos);
            }
        });

        // Detect world change and wipe everything
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_638 currentWorld = client.field_1687;
            // This compares references, so any world switch (including leaving to null) wipes the
            // cached positions from the old world. On the first ticks both values are null and
            // nothing is cleared.
            if (currentWorld != lastWorld) {
                clearAll();
                lastWorld = currentWorld;
            }
        });
    }

    // ---- Public API ------------------------------------------------------------

    /** Sets the search filter and recomputes the matching signs. */
    public static void setSearchText(String text) {
        // The search is case-insensitive because extractText also lowercases. For example, "  Shop
        // " becomes "shop".
        searchText = text.toLowerCase().trim();
        matchingSigns.clear();
        // An empty search matches nothing rather than every sign.
        if (searchText.isEmpty()) return;

        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return;
        for (class_2338 pos : allSigns) {
            class_2586 be = world.method_8321(pos);
            // A cached position that no longer holds a sign is skipped, but it stays in allSigns.
            if (be instanceof class_2625 sign && extractText(sign).contains(searchText)) {
                matchingSigns.add(pos);
            }
        }
    }

    /** Registers or refreshes a sign and updates its match state. */
    public static void updateSign(class_2625 sign) {
        // The position is used as a hash key, so it must not change after insertion.
        class_2338 pos = sign.method_11016().method_10062(); // immutable copy
        allSigns.add(pos);
        // A refreshed sign whose text no longer matches is removed from the matches.
        if (!searchText.isEmpty() && extractText(sign).contains(searchText)) {
            matchingSigns.add(pos);
        } else {
            matchingSigns.remove(pos);
        }
    }

    /** Removes a sign position from the cache. */
    public static void onSignUnload(class_2338 pos) {
        allSigns.remove(pos);
        matchingSigns.remove(pos);
    }

    /** Wipe everything (world change). */
    public static void clearAll() {
        allSigns.clear();
        matchingSigns.clear();
    }

    // ---- Helpers ---------------------------------------------------------------

    private static String extractText(class_2625 sign) {
        StringBuilder sb = new StringBuilder();
        // Both sides are read, four lines each, joined by spaces. A search can therefore span
        // lines: "foo bar" matches "foo" at the end of one line and "bar" on the next.
        for (boolean front : new boolean[]{true, false}) {
            class_8242 side = sign.method_49843(front);
            for (int i = 0; i < 4; i++) {
                sb.append(side.method_49859(i, false).getString()).append(' ');
            }
        }
        return sb.toString().toLowerCase();
    }
}
