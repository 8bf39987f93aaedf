// Stand-in for libautoupdate's PotentialUpdate: the result of one check, able to download and install it.
package moe.nea.libautoupdate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class PotentialUpdate {
    private final UpdateContext context;
    private final UpdateData update;
    private volatile Path prepared;

    PotentialUpdate(UpdateContext context, UpdateData update) {
        this.context = context;
        this.update = update;
    }

    /** The newest version the source named, or null when it named none. */
    public UpdateData getUpdate() {
        return update;
    }

    public boolean isUpdateAvailable() {
        return update != null && context.getCurrentVersion().isOlderThan(update.getVersionNumber());
    }

    /** Downloads the update over HTTPS into the download folder and checks its hashes. */
    public void prepareUpdate() throws IOException {
        if (update == null || update.getDownload() == null) throw new IOException("No update to download");
        URI uri = URI.create(update.getDownload());
        if (!"https".equalsIgnoreCase(uri.getScheme())) throw new IOException("Refusing non-HTTPS download " + uri);
        if (blank(update.getSha256()) && blank(update.getSha512())) throw new IOException("Refusing download without a hash");

        Path dir = context.workDir();
        Files.createDirectories(dir);
        Path part = dir.resolve("download.part");
        MessageDigest sha256 = digest("SHA-256");
        MessageDigest sha512 = digest("SHA-512");

        URLConnection connection = UpdateUtils.openUrlConnection(uri.toURL());
        if (connection instanceof HttpURLConnection http && http.getResponseCode() != 200) {
            throw new IOException("HTTP " + http.getResponseCode() + " for " + uri);
        }
        try (InputStream in = new DigestInputStream(new DigestInputStream(connection.getInputStream(), sha256), sha512)) {
            Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
        }

        check("sha256", update.getSha256(), sha256, part);
        check("sha512", update.getSha512(), sha512, part);
        Path jar = dir.resolve(fileName(uri));
        Files.move(part, jar, StandardCopyOption.REPLACE_EXISTING);
        prepared = jar;
    }

    /** Installs the prepared download when the game exits: the target jar is deleted, the new one saved beside it. */
    public void executePreparedUpdate() {
        Path jar = prepared;
        if (jar == null) throw new IllegalStateException("prepareUpdate has not completed");
        context.replaceOnExit(jar);
    }

    private String fileName(URI uri) {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
        if (name.isBlank() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            name = context.getIdentifier() + ".jar";
        }
        return name;
    }

    private static void check(String name, String expected, MessageDigest digest, Path file) throws IOException {
        if (blank(expected)) return;
        String actual = HexFormat.of().formatHex(digest.digest());
        if (!actual.equalsIgnoreCase(expected.trim())) {
            Files.deleteIfExists(file);
            throw new IOException(name + " mismatch: expected " + expected + ", got " + actual);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static MessageDigest digest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
