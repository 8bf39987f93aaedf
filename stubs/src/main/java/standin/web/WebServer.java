// Stand-in for the web services the mod calls (api.opsucht.net, price-worker, GitHub, Modrinth, downloads):
// one HTTPS server on 127.0.0.1:443 answering every host from a local data folder.
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import standin.Out;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves {@code <root>/<host>/<path>} as files; the Host header picks the folder. Special answers:
 * {@code github.com/<owner>/<repo>/archive/refs/heads/<branch>.zip} zips {@code <root>/github.com/<owner>/<repo>},
 * {@code api.github.com/repos/<owner>/<repo>/commits/<branch>} gives a SHA of that folder's content, and
 * {@code api.modrinth.com/v2/project/<id>/version} filters its JSON array by the {@code loaders} and
 * {@code game_versions} query parameters, as Modrinth does.
 */
public final class WebServer {
    private static final Pattern ARCHIVE = Pattern.compile("/([^/]+)/([^/]+)/archive/refs/heads/(.+)\\.zip");
    private static final Pattern COMMIT = Pattern.compile("/repos/([^/]+)/([^/]+)/commits/(.+)");
    private static final Pattern MODRINTH_VERSIONS = Pattern.compile("/v2/project/[^/]+/version");
    private static final Pattern HOST_NAME = Pattern.compile("[a-z0-9.-]+");

    private static HttpsServer server;

    private WebServer() {
    }

    private record Reply(int status, String contentType, byte[] body) {
        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ── Server ────────────────────────────────────────────────────────────────

    /** Starts serving HTTPS on 127.0.0.1:443 with the key in {@code keyStore} (PKCS12). */
    public static synchronized void start(Path root, Path keyStore, char[] password)
            throws IOException, GeneralSecurityException {
        if (server != null) throw new IllegalStateException("web server already running");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        Path dataRoot = root.toAbsolutePath().normalize();
        s.createContext("/", exchange -> handle(dataRoot, exchange));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-web");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    private static void handle(Path root, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String host = host(exchange);
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            reply = answer(root, method, host, path, exchange);
        } catch (Exception e) {
            reply = Reply.text(500, e.toString());
        }
        Out.print("web", method + " " + host + path + " -> " + reply.status());
        try (exchange) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            if (method.equals("HEAD")) {
                exchange.sendResponseHeaders(reply.status(), -1);
            } else {
                exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
                exchange.getResponseBody().write(reply.body());
            }
        }
    }

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) return "";
        int colon = host.lastIndexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        return host.toLowerCase();
    }

    private static Reply answer(Path root, String method, String host, String path, HttpExchange exchange)
            throws IOException {
        if (!method.equals("GET") && !method.equals("HEAD")) return Reply.text(405, "Method Not Allowed");
        if (!HOST_NAME.matcher(host).matches() || path == null || !path.startsWith("/")) {
            return Reply.text(400, "Bad Request");
        }
        for (String segment : path.split("/")) {
            if (segment.equals("..") || segment.equals(".")) return Reply.text(400, "Bad Request");
        }

        // A "<path>.status" file in the data makes that path answer with the status it holds, as a
        // server error or rate limit would.
        Path status = root.resolve(host).resolve(path.substring(1) + ".status").normalize();
        if (status.startsWith(root) && Files.isRegularFile(status)) {
            // The reply carries only this status and a plain-text body, with none of the headers
            // the real hosts send alongside, such as GitHub's X-RateLimit-Remaining and
            // X-RateLimit-Reset on a rate limit.
            return Reply.text(Integer.parseInt(Files.readString(status).trim()), "Unavailable");
        }

        Matcher m;
        if (host.equals("github.com") && (m = ARCHIVE.matcher(path)).matches()) {
            // The branch from the URL only names the top folder of the archive, so every branch
            // gives this folder's content with status 200, including one that GitHub would answer
            // with 404.
            RepoFolder repo = new RepoFolder(root.resolve("github.com").resolve(m.group(1)).resolve(m.group(2)));
            if (!repo.exists()) return Reply.text(404, "Not Found");
            String top = m.group(2) + "-" + m.group(3).replace('/', '-');
            return new Reply(200, "application/zip", repo.zip(top));
        }
        if (host.equals("api.github.com") && (m = COMMIT.matcher(path)).matches()) {
            // The branch is ignored here, so every branch gets the same SHA, whereas GitHub
            // answers a ref it does not know with an error status.
            RepoFolder repo = new RepoFolder(root.resolve("github.com").resolve(m.group(1)).resolve(m.group(2)));
            if (!repo.exists()) {
                // GitHub's real 404 body also holds a documentation_url field; only message is
                // given here.
                return new Reply(404, "application/json; charset=utf-8",
                        "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
            }
            String sha = repo.sha();
            String accept = exchange.getRequestHeaders().getFirst("Accept");
            if (accept != null && accept.contains("application/vnd.github.sha")) {
                return new Reply(200, "application/vnd.github.sha; charset=utf-8", sha.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject json = new JsonObject();
            json.addProperty("sha", sha);
            // The JSON holds only the sha field, whereas GitHub's commit response also carries the
            // commit, author, committer, parents and files data.
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        Path hostDir = root.resolve(host);
        Path file = hostDir.resolve(path.substring(1)).normalize();
        if (!file.startsWith(hostDir) || !Files.isRegularFile(file)) return Reply.text(404, "Not Found");
        byte[] body = Files.readAllBytes(file);

        if (host.equals("api.modrinth.com") && MODRINTH_VERSIONS.matcher(path).matches()) {
            // Only loaders and game_versions are read from the query; Modrinth's featured
            // parameter is ignored here, so featured and other versions are returned alike.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            try {
                body = filterVersions(body, query);
            } catch (IllegalArgumentException e) {
                return Reply.text(400, e.getMessage());
            }
        }
        return new Reply(200, contentType(file, body), body);
    }

    // ── Modrinth ──────────────────────────────────────────────────────────────

    /** Keeps the versions that list one of the asked loaders and one of the asked game versions. */
    private static byte[] filterVersions(byte[] body, Map<String, String> query) {
        Set<String> loaders = jsonList(query.get("loaders"), "loaders");
        Set<String> gameVersions = jsonList(query.get("game_versions"), "game_versions");
        JsonArray out = new JsonArray();
        for (JsonElement el : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject version = el.getAsJsonObject();
            if (matches(version, "loaders", loaders) && matches(version, "game_versions", gameVersions)) {
                out.add(version);
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The query value as a JSON array of strings, or null when the parameter is absent (no filter). */
    private static Set<String> jsonList(String value, String name) {
        if (value == null) return null;
        Set<String> set = new TreeSet<>();
        try {
            for (JsonElement el : JsonParser.parseString(value).getAsJsonArray()) set.add(el.getAsString());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid " + name + ": expected a JSON array of strings");
        }
        return set;
    }

    private static boolean matches(JsonObject version, String key, Set<String> wanted) {
        if (wanted == null) return true;
        JsonElement list = version.get(key);
        if (list == null || !list.isJsonArray()) return false;
        for (JsonElement el : list.getAsJsonArray()) {
            if (wanted.contains(el.getAsString())) return true;
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String contentType(Path file, byte[] body) {
        String name = file.getFileName().toString();
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".jar")) return "application/java-archive";
        if (name.endsWith(".zip")) return "application/zip";
        if (body.length > 0 && (body[0] == '[' || body[0] == '{')) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }
}
