/*
 * Update source for libautoupdate that looks up this project's versions on Modrinth and picks the
 * one to offer. checkUpdate runs in the background: fetchVersions requests the fabric builds for
 * mcVersion as a JSON array, allowedVersionTypes turns the stream name into a set of version
 * types, and findNewest filters the array and builds the UpdateData from the highest version and
 * its file. Network and response failures surface as IOException and end the future exceptionally,
 * while no match gives null.
 */
package dev.opmod.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import dev.opmod.OPMOD;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import moe.nea.libautoupdate.UpdateData;
import moe.nea.libautoupdate.UpdateSource;
import moe.nea.libautoupdate.UpdateUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * libautoupdate source backed by Modrinth's version list.
 *
 * Asks https://api.modrinth.com/v2/project/<id>/version for fabric builds of the given game version
 * and hands back the newest listed version on the stream, with the download URL and hashes of its
 * primary file.
 *
 * Streams: "release" takes releases only, "beta" releases and betas, "alpha" all three; any other
 * stream name takes only versions of that exact version_type.
 */
@Environment(EnvType.CLIENT)
public final class ModrinthUpdateSource implements UpdateSource {
    private static final String MODRINTH_API_BASE = "https://api.modrinth.com/v2";

    /**
     * Fixed per instance and put into every request URL, URL-encoded there.
     */
    private final String projectId;
    private final String mcVersion;

    public ModrinthUpdateSource(String projectId, String mcVersion) {
        this.projectId = projectId;
        this.mcVersion = mcVersion;
    }

    /**
     * Runs on the default async pool. A failed request completes the future exceptionally; a list
     * with no matching version completes it with null.
     */
    @Override
    public CompletableFuture<UpdateData> checkUpdate(String updateStream) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return findNewest(fetchVersions(), allowedVersionTypes(updateStream));
            } catch (IOException e) {
                // The supplier cannot throw a checked exception, so the IOException is wrapped and
                // reaches callers as the cause of the failed future.
                throw new CompletionException(e);
            }
        });
    }

    private JsonArray fetchVersions() throws IOException {
        // Example: projectId abc with mcVersion m gives
        // /project/abc/version?loaders=%5B%22fabric%22%5D&game_versions=%5B%22m%22%5D.
        String url = MODRINTH_API_BASE + "/project/" + encode(projectId)
                + "/version?loaders=" + encode(jsonArray("fabric"))
                + "&game_versions=" + encode(jsonArray(mcVersion));

        // The library's connection carries the User-Agent patched in by UpdateManager.
        URLConnection conn = UpdateUtils.openUrlConnection(URI.create(url).toURL());
        conn.setRequestProperty("Accept", "application/json");
        // A status other than 200 is an error before the body is read; a connection that is not
        // HTTP skips this check.
        if (conn instanceof HttpURLConnection http && http.getResponseCode() != 200) {
            throw new IOException("Modrinth returned HTTP " + http.getResponseCode() + " for " + url);
        }
        try (InputStream in = conn.getInputStream()) {
            // The whole body is read into memory as UTF-8 before parsing; a syntax error from
            // JsonParser propagates unchecked and still fails the future.
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonArray();
        } catch (IllegalStateException e) {
            // Thrown by getAsJsonArray when the body is not an array.
            throw new IOException("Unexpected Modrinth response: " + e.getMessage(), e);
        }
    }

    /**
     * The highest listed version of an allowed type that has a file and a publish date. On equal
     * versions the earlier array entry wins, as in VersionCheck.
     */
    private UpdateData findNewest(JsonArray versions, Set<String> allowedTypes) {
        // best and bestVersion always change together, so bestVersion is non-null whenever best
        // is.
        JsonObject best = null;
        UpdateManager.SemverLike bestVersion = null;

        for (JsonElement el : versions) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();

            // A missing status counts as listed and a missing version_type as release; the type is
            // lower-cased, so Beta matches the beta stream.
            if (!"listed".equalsIgnoreCase(getStringOr(o, "status", "listed"))) continue;
            String versionType = getStringOr(o, "version_type", "release").toLowerCase(Locale.ROOT);
            if (!allowedTypes.contains(versionType)) continue;
            String versionNumber = getStringOr(o, "version_number", null);
            // Versions with no version_number, or with no file that has a URL, are skipped, so
            // primaryFile(best) below cannot be null.
            if (versionNumber == null || primaryFile(o) == null) continue;

            try {
                // Only checks that date_published parses as an ISO-8601 instant; a missing date
                // falls back to a default that does not parse, so the version is skipped. The date
                // plays no part in the ordering.
                Instant.parse(getStringOr(o, "date_published", ""));
            } catch (Exception ignored) {
                continue;
            }

            UpdateManager.SemverLike version = UpdateManager.SemverLike.parseLenient(versionNumber);
            // Ordering is by SemverLike alone, not by position or date: for entries 1.0.0, 1.1.0
            // and 1.0.0 the result is 1.1.0.
            if (best == null || version.compareTo(bestVersion) > 0) {
                best = o;
                bestVersion = version;
            }
        }

        if (best == null) {
            OPMOD.LOGGER.info("[ModrinthUpdateSource] No version of types {} for Minecraft {}", allowedTypes, mcVersion);
            return null;
        }

        String versionNumber = getStringOr(best, "version_number", null);
        JsonObject file = primaryFile(best);
        // A file without a hashes object gets an empty one, so both hashes below become null
        // instead of throwing.
        JsonObject hashes = file.has("hashes") && file.get("hashes").isJsonObject()
                ? file.getAsJsonObject("hashes") : new JsonObject();

        // The display name falls back to the version number, and the version number itself is
        // passed as a JsonPrimitive string.
        return new UpdateData(
                getStringOr(best, "name", versionNumber),
                new JsonPrimitive(versionNumber),
                getStringOr(file, "url", null),
                getStringOr(hashes, "sha256", null),
                getStringOr(hashes, "sha512", null));
    }

    /** The file marked primary, else the first one; null when there is no file with a URL. */
    private static JsonObject primaryFile(JsonObject version) {
        if (!version.has("files") || !version.get("files").isJsonArray()) return null;
        JsonObject first = null;
        for (JsonElement el : version.getAsJsonArray("files")) {
            if (!el.isJsonObject()) continue;
            JsonObject f = el.getAsJsonObject();
            if (getStringOr(f, "url", null) == null) continue;
            // The first file flagged primary wins at once; otherwise the first file with a URL is
            // kept. Files without a URL never count, even when flagged primary.
            if (f.has("primary") && f.get("primary").isJsonPrimitive() && f.get("primary").getAsBoolean()) return f;
            if (first == null) first = f;
        }
        return first;
    }

    private static Set<String> allowedVersionTypes(String stream) {
        // A null stream means release. Example: Beta lower-cases to beta and allows release and
        // beta, while snapshot allows only snapshot.
        String s = stream == null ? "release" : stream.toLowerCase(Locale.ROOT);
        return switch (s) {
            case "release" -> Set.of("release");
            case "beta" -> Set.of("release", "beta");
            case "alpha" -> Set.of("release", "beta", "alpha");
            default -> Set.of(s);
        };
    }

    private static String jsonArray(String item) {
        // Modrinth expects JSON arrays, e.g. loaders=["fabric"]
        JsonArray arr = new JsonArray();
        arr.add(item);
        // Gson writes the one-element array as ["fabric"], which encode then escapes for the query
        // string.
        return arr.toString();
    }

    private static String encode(String raw) {
        return URLEncoder.encode(raw, StandardCharsets.UTF_8);
    }

    private static String getStringOr(JsonObject o, String key, String def) {
        try {
            // A missing key, JSON null, or a value getAsString cannot convert (an object or an
            // array) all give def, so callers never see an exception from here.
            if (!o.has(key) || o.get(key).isJsonNull()) return def;
            return o.get(key).getAsString();
        } catch (Exception e) {
            return def;
        }
    }
}
