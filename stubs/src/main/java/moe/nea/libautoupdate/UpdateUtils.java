// Stand-in for libautoupdate's UpdateUtils: the connections the library opens, with the caller's patches.
package moe.nea.libautoupdate;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class UpdateUtils {
    private static final List<Consumer<URLConnection>> PATCHES = new CopyOnWriteArrayList<>();

    private UpdateUtils() {
    }

    /** Every connection opened by {@link #openUrlConnection} afterwards passes through {@code patch}. */
    public static void patchConnection(Consumer<URLConnection> patch) {
        PATCHES.add(patch);
    }

    public static URLConnection openUrlConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        for (Consumer<URLConnection> patch : PATCHES) patch.accept(connection);
        return connection;
    }
}
