/*
 * Runs at most one Modrinth update check per server connection and reports the result through the
 * public status field and a chat notice. init registers three client callbacks. A join sets a
 * pending flag. The end-of-tick handler turns that flag into one asynchronous check once the
 * client's field_1724 and field_1687 are both non-null. A disconnect clears the flags for the next
 * connection. The check fetches the project's fabric versions for the running Minecraft version on
 * a worker thread and keeps the highest allowed listed one. Back on the client thread, it sets
 * currentStatus and sends a clickable notice if that version beats the running one.
 */
package dev.opmod.misc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.opmod.config.ConfigManager;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_155;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.slf4j.LoggerFactory;

/**
 * Checks Modrinth for newer releases/betas/alphas than the currently running mod version.
 *
 * Trigger:
 * - on every server connection (JOIN) we run ONE check, if enabled in the config.
 *
 * Notification:
 * - if a newer version exists, we send ONE chat message with a clickable Modrinth link.
 * - if no newer version exists, nothing is sent.
 */
@Environment(EnvType.CLIENT)
public final class VersionCheck {
    private VersionCheck() {}

    /** Modrinth project id. */
    private static final String MODRINTH_PROJECT_SLUG_OR_ID = "Yk2rPMtt";

    /** Version used when the mod metadata is not available. */
    private static final String CURRENT_VERSION_FALLBACK = "1.2";

    private static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger("opmod/UpdateChecker");

    private static final String MODRINTH_API_BASE = "https://api.modrinth.com/v2";

    /**
     * Latest version status for other parts of the mod (e.g. about screen lamp).
     */
    @Environment(EnvType.CLIENT)
    public enum UpdateStatus { CHECKING, UP_TO_DATE, OUTDATED, FAILED }

    /**
     * Written only inside the client.execute callback of a finished check. It stays CHECKING while
     * no check has completed, for example when update checks are disabled in the config.
     */
    public static UpdateStatus currentStatus = UpdateStatus.CHECKING;

    /**
     * Shared by every check: connection attempts give up after 5 seconds and normal redirects are
     * followed, while the wait for a response is limited per request.
     */
    private static final java.net.http.HttpClient HTTP = java.net.http.HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .followRedirects(java.net.http.HttpClient.Redirect.NORMAL)
            .build();

    /**
     * Guards init so repeated calls never register the callbacks twice.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    /**
     * Claimed by the tick handler and cleared only on disconnect, so a second JOIN during the same
     * connection cannot start another check.
     */
    private static final AtomicBoolean CHECKED_THIS_CONNECTION = new AtomicBoolean(false);
    /**
     * Set by the connection callbacks and read on client ticks, hence volatile; it defers the
     * check until the player and world exist.
     */
    private static volatile boolean pendingCheck = false;

    public static void init() {
        // compareAndSet lets exactly one caller continue, even when two threads call init at once.
        if (!INITIALIZED.compareAndSet(false, true)) return;

        LOGGER.info("VersionCheck: registering events");

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            LOGGER.info("VersionCheck: JOIN fired");
            pendingCheck = true;
        });

        // Without this reset CHECKED_THIS_CONNECTION would stay set and the next server joined
        // would never be checked.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            LOGGER.info("VersionCheck: DISCONNECT fired (reset state)");
            // reset for next join, and do not keep pending across worlds
            pendingCheck = false;
            CHECKED_THIS_CONNECTION.set(false);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!pendingCheck) return;
            // While either is null the flag stays set, so the same check is tried again on the
            // next tick.
            if (client.field_1724 == null || client.field_1687 == null) return;

            // Cleared before the claim, so one join leads to at most one pass through the code
            // below.
            pendingCheck = false;

            // A disabled config still marks the connection as checked, so nothing is retried until
            // a disconnect and a new join.
            if (CHECKED_THIS_CONNECTION.compareAndSet(false, true)) {
                // Respect user preference
                if (!ConfigManager.get().about.checkForUpdates) return;

                LOGGER.info("VersionCheck: starting update check");
                checkAsync(client);
            }
        });
    }

    /**
     * Runs the check (async) and notifies the player if a newer version is available.
     */
    public static void checkAsync(class_310 client) {
        // These values are read on the calling thread before the work moves off it; the worker
        // only uses the captured copies.
        final String current = getCurrentVersion();
        final String mcVersion = class_155.method_16673().comp_4025();
        final Set<String> allowedTypes = allowedVersionTypesFor(current);

        // supplyAsync without an executor runs the blocking fetch on the default async pool;
        // client.execute then moves the status and chat updates back to the client thread.
        CompletableFuture
                .supplyAsync(() -> fetchLatestVersionFromModrinth(current, mcVersion, allowedTypes))
                .thenAccept(remoteOpt -> client.execute(() -> {
                    // Empty covers a non-200 reply, any network or parse error, and a list in
                    // which no entry qualified; all of them count as FAILED.
                    if (remoteOpt.isEmpty()) {
                        LOGGER.info("VersionCheck: no remote version found (or request failed)");
                        currentStatus = UpdateStatus.FAILED;
                        return; // fail silently
                    }

                    RemoteVersion remote = remoteOpt.get();

                    // Example: local 1.3 against remote 1.2.5 is not newer, so the status becomes
                    // UP_TO_DATE and nothing is shown.
                    if (isRemoteNewer(current, remote.versionNumber())) {
                        currentStatus = UpdateStatus.OUTDATED;
                        notifyPlayer(client, current, remote);
                    } else {
                        currentStatus = UpdateStatus.UP_TO_DATE;
                        LOGGER.info("VersionCheck: up to date (local={}, remote={})", current, remote.versionNumber());
                    }
                }))
                .exceptionally(ex -> {
                    // Fail silently; don't spam the player if network fails.
                    LOGGER.warn("VersionCheck: update check failed: {}", ex.toString());
                    // Failures of the earlier stages end here; returning null completes the chain
                    // without rethrowing.
                    return null;
                });
    }

    /**
     * Blocks on the HTTP call and returns the highest allowed, listed entry with a parseable
     * publish date, or empty when none qualifies or anything throws.
     */
    private static Optional<RemoteVersion> fetchLatestVersionFromModrinth(String currentVersion, String mcVersion, Set<String> allowedVersionTypes) {
        try {
            // Each filter is URL-encoded as a JSON array, e.g. ["fabric"] is sent as
            // %5B%22fabric%22%5D.
            String loadersParam = encodeJsonArray(List.of("fabric"));
            String gameVersionsParam = encodeJsonArray(List.of(mcVersion));
            String url = MODRINTH_API_BASE + "/project/" + urlPath(MODRINTH_PROJECT_SLUG_OR_ID)
                    + "/version?loaders=" + loadersParam
                    + "&game_versions=" + gameVersionsParam;


            // The 10-second timeout limits the wait for the response, separate from the client's
            // 5-second connect timeout; the User-Agent carries the running version.
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "opmod/" + currentVersion + " (Fabric UpdateChecker)")
                    .GET()
                    .build();

            java.net.http.HttpResponse<String> res = HTTP.send(req, java.net.http.HttpResponse.BodyHandlers.ofString());

            if (res.statusCode() != 200) {
                LOGGER.info("VersionCheck: Modrinth returned HTTP {} for {}", res.statusCode(), url);
                return Optional.empty();
            }

            // A body that is not a JSON array throws here and ends in the catch below as an empty
            // result.
            JsonArray arr = JsonParser.parseString(res.body()).getAsJsonArray();

            RemoteVersion best = null;

            for (JsonElement el : arr) {
                if (!el.isJsonObject()) continue;
                JsonObject o = el.getAsJsonObject();

                // A missing status counts as listed and a missing version_type as release; an
                // entry whose type is not allowed for this build is skipped.
                String status = getStringOr(o, "status", "listed");
                if (!"listed".equalsIgnoreCase(status)) continue;

                String versionType = getStringOr(o, "version_type", "release");
                if (!allowedVersionTypes.contains(versionType.toLowerCase(Locale.ROOT))) continue;

                // Entries lacking version_number or date_published are dropped; name falls back to
                // the version number.
                String versionNumber = getStringOr(o, "version_number", null);
                String name = getStringOr(o, "name", versionNumber);
                String publishedRaw = getStringOr(o, "date_published", null);

                if (versionNumber == null || publishedRaw == null) continue;

                // A date that Instant.parse rejects drops only that entry, not the whole list.
                Instant published;
                try {
                    published = Instant.parse(publishedRaw);
                } catch (Exception ignored) {
                    continue;
                }

                RemoteVersion candidate = new RemoteVersion(versionNumber, name, versionType, published);

                if (best == null) {
                    best = candidate;
                    continue;
                }

                // This picks the highest version, so a hotfix of an older line published later
                // does not hide it. On equal versions the earlier array entry wins.
                if (isRemoteNewer(best.versionNumber, candidate.versionNumber)) {
                    // Example: with best 1.2.0 and candidate 1.10.0, the numeric core compare of 2
                    // with 10 makes the candidate best, which plain string order would not.
                    best = candidate;
                }
            }

            // best is still null when every entry was filtered out, giving empty.
            return Optional.ofNullable(best);
        } catch (Exception e) {
            LOGGER.warn("VersionCheck: failed to fetch Modrinth version: {}", e.toString());
            return Optional.empty();
        }
    }

    /**
     * Runs on the client thread; Notification.send adds the gradient prefix, and nothing is sent
     * while field_1724 is null.
     */
    private static void notifyPlayer(class_310 client, String current, RemoteVersion remote) {
        if (client.field_1724 == null) return;

        String projectUrl = "https://modrinth.com/mod/" + MODRINTH_PROJECT_SLUG_OR_ID;

        // Only the [Click] part carries the click event that opens the project page; the label and
        // the remote version number are plain colored text.
        class_5250 msg = class_2561.method_43470("Neue Version verfügbar: ")
                .method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(remote.versionNumber()).method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(class_2561.method_43470("[Click]")
                        .method_27692(class_124.field_1075)
                        .method_27694(st -> st.method_10958(new class_2558.class_10608(URI.create(projectUrl)))));

        Notification.send(msg);
    }

    // -----------------------------
// Helpers
// -----------------------------

    private static String getCurrentVersion() {
        // Falls back to the fixed version string when no mod container with id opmod is loaded.
        return FabricLoader.getInstance()
                .getModContainer("opmod")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse(CURRENT_VERSION_FALLBACK);
    }

    private static Set<String> allowedVersionTypesFor(String currentVersion) {
        // If running an alpha build (e.g. 1.0.0-alpha.1), alpha versions are allowed as well.
        // Otherwise, only releases and betas.
        String v = currentVersion.toLowerCase(Locale.ROOT);

        // The match is case-insensitive and may occur anywhere, so 1.3.0-ALPHA.2 also allows alpha
        // remotes, while 1.3.0-beta.1 does not.
        if (v.contains("alpha")) {
            return Set.of("release", "beta", "alpha");
        }

        return Set.of("release", "beta");
    }

    /**
     * Strictly greater only: versions that differ just by build metadata or a leading v, such as
     * v1.2+b7 and 1.2, parse equal and count as not newer.
     */
    private static boolean isRemoteNewer(String current, String remote) {
        SemverLike a = SemverLike.parseLenient(current);
        SemverLike b = SemverLike.parseLenient(remote);
        return b.compareTo(a) > 0;
    }

    /**
     * Quotes inside an item are backslash-escaped before the whole array text is URL-encoded as
     * one query value.
     */
    private static String encodeJsonArray(List<String> items) {
        // Modrinth expects JSON arrays, e.g. loaders=["fabric"]
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append('"').append(items.get(i).replace("\"", "\\\"")).append('"');
        }
        sb.append(']');
        return URLEncoder.encode(sb.toString(), StandardCharsets.UTF_8);
    }

    private static String urlPath(String raw) {
        // URLEncoder applies form encoding, so reserved characters are percent-escaped and a space
        // would become a plus sign.
        return URLEncoder.encode(raw, StandardCharsets.UTF_8);
    }

    private static String getStringOr(JsonObject o, String key, String def) {
        try {
            // Absent keys and JSON null give def, and values getAsString cannot convert, such as
            // objects or arrays, reach def through the catch.
            if (!o.has(key) || o.get(key).isJsonNull()) return def;
            return o.get(key).getAsString();
        } catch (Exception e) {
            return def;
        }
    }

    // -----------------------------
// Version parsing and remote model
// -----------------------------

    @Environment(EnvType.CLIENT)
    private static final class SemverLike implements Comparable<SemverLike> {
        final List<Integer> core; // major, minor, patch (etc.)
        /**
         * Empty marks a stable version, which ranks above any pre-release with the same core.
         */
        final List<String> preRelease; // identifiers after '-' (empty for stable)

        private SemverLike(List<Integer> core, List<String> preRelease) {
            this.core = core;
            this.preRelease = preRelease;
        }

        /**
         * Never throws: null becomes empty and unreadable parts become 0. Example:
         * v1.3.0-beta.2+build.7 loses the v and +build.7, giving core [1,3,0] and pre-release
         * [beta, 2].
         */
        static SemverLike parseLenient(String raw) {
            if (raw == null) raw = "";
            String s = raw.trim();

            // Allow optional leading 'v'
            if (s.startsWith("v") || s.startsWith("V")) {
                s = s.substring(1);
            }

            // Split off build metadata (ignored)
            int plus = s.indexOf('+');
            // Build metadata is cut off before the dash search, so a dash inside it cannot start a
            // pre-release.
            if (plus >= 0) s = s.substring(0, plus);

            String corePart = s;
            String prePart = "";

            // Only the first dash splits, so 1.0-rc-1 gives core [1,0,0] and the single
            // pre-release identifier rc-1.
            int dash = s.indexOf('-');
            if (dash >= 0) {
                corePart = s.substring(0, dash);
                prePart = s.substring(dash + 1);
            }

            // Numeric core
            List<Integer> coreNums = new ArrayList<>();
            for (String p : corePart.split("\\.")) {
                // Empty parts are skipped, so 1..2 reads as 1.2.0.
                if (p.isEmpty()) continue;
                // Digits are pulled out of mixed parts, so 2a counts as 2 and x as 0.
                coreNums.add(parseIntOrZero(p));
            }
            while (coreNums.size() < 3) coreNums.add(0);

            List<String> pre = new ArrayList<>();
            if (!prePart.isBlank()) {
                for (String id : prePart.split("\\.")) {
                    if (!id.isBlank()) pre.add(id);
                }
            }

            return new SemverLike(coreNums, pre);
        }

        @Override
        public int compareTo(SemverLike other) {
            int max = Math.max(core.size(), other.core.size());
            for (int i = 0; i < max; i++) {
                int a = i < core.size() ? core.get(i) : 0;
                int b = i < other.core.size() ? other.core.get(i) : 0;
                if (a != b) return Integer.compare(a, b);
            }

            // Equal core => compare pre-release (SemVer rules)
            boolean aStable = preRelease.isEmpty();
            boolean bStable = other.preRelease.isEmpty();

            if (aStable && bStable) return 0;
            if (aStable) return 1;  // stable > pre-release
            if (bStable) return -1; // pre-release < stable

            // Identifiers are compared in pairs up to the shorter list; example: alpha.2 against
            // alpha.10 compares 2 with 10 as numbers, so alpha.10 is greater.
            int n = Math.min(preRelease.size(), other.preRelease.size());
            for (int i = 0; i < n; i++) {
                String aId = preRelease.get(i);
                String bId = other.preRelease.get(i);

                boolean aNum = isNumeric(aId);
                boolean bNum = isNumeric(bId);

                if (aNum && bNum) {
                    int ai = parseIntOrZero(aId);
                    int bi = parseIntOrZero(bId);
                    if (ai != bi) return Integer.compare(ai, bi);
                } else if (aNum != bNum) {
                    // Numeric identifiers have lower precedence than non-numeric
                    return aNum ? -1 : 1;
                } else {
                    // Text identifiers ignore case, so alpha < beta < rc and Beta equals beta.
                    int c = aId.compareToIgnoreCase(bId);
                    if (c != 0) return c;
                }
            }

            // Fewer identifiers => lower precedence
            return Integer.compare(preRelease.size(), other.preRelease.size());
        }

        /**
         * Serves both core parts and numeric identifiers; a part with no digits leaves an empty
         * string, which parseInt rejects, so it becomes 0.
         */
        private static int parseIntOrZero(String s) {
            try {
                // Drop non-digit characters; anything unparsable becomes 0
                return Integer.parseInt(s.replaceAll("[^0-9]", ""));
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Only all-digit identifiers count as numeric, so 1a is compared as text.
         */
        private static boolean isNumeric(String s) {
            if (s == null || s.isEmpty()) return false;
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isDigit(s.charAt(i))) return false;
            }
            return true;
        }
    }

    /**
     * Carries the chosen entry; the comparison and the chat notice read only versionNumber.
     */
    @Environment(EnvType.CLIENT)
    private record RemoteVersion(String versionNumber, String name, String versionType, Instant datePublished) {
    }
}
