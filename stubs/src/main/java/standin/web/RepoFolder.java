// Stand-in for GitHub's repository archive and commit API: a local folder plays the repository.
package standin.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The files of one repository folder, as a zip archive and as a content hash. */
final class RepoFolder {
    /** Fixed entry time, so the same content always gives the same archive. */
    private static final long ENTRY_TIME = 946_684_800_000L;

    private final Path dir;

    RepoFolder(Path dir) {
        this.dir = dir;
    }

    boolean exists() {
        return Files.isDirectory(dir);
    }

    /** Zips the folder with every entry under {@code topFolder/}, as GitHub's branch archives do. */
    byte[] zip(String topFolder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addEntry(zip, topFolder + "/", null);
            for (Path p : paths()) {
                String name = topFolder + "/" + relative(p);
                if (Files.isDirectory(p)) {
                    addEntry(zip, name + "/", null);
                } else {
                    addEntry(zip, name, Files.readAllBytes(p));
                }
            }
        }
        return bytes.toByteArray();
    }

    /** SHA-1 (hex) over every file's relative path and content: changes whenever the data changes. */
    String sha() throws IOException {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (Path p : paths()) {
            if (Files.isDirectory(p)) continue;
            byte[] content = Files.readAllBytes(p);
            // The hash covers only the relative paths and file contents, so equal content always
            // gives an equal SHA; a real GitHub commit SHA hashes the commit object instead and
            // changes with every commit, even when the files stay the same.
            sha1.update((relative(p) + "\0" + content.length + "\0").getBytes(StandardCharsets.UTF_8));
            sha1.update(content);
        }
        return HexFormat.of().formatHex(sha1.digest());
    }

    /** Every file and folder below the root, sorted by relative path. */
    private List<Path> paths() throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            return walk.filter(p -> !p.equals(dir)).sorted((a, b) -> relative(a).compareTo(relative(b))).toList();
        }
    }

    private String relative(Path p) {
        return dir.relativize(p).toString().replace('\\', '/');
    }

    private static void addEntry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(ENTRY_TIME);
        zip.putNextEntry(entry);
        if (content != null) zip.write(content);
        zip.closeEntry();
    }
}
