/*
 * Test helper that starts the game through run.sh in a new temporary game folder, feeds it console
 * lines on standard input and returns the combined output. Each Host owns one gameDir, so repeated
 * run calls on the same Host share config and cache files, while a new Host starts empty.
 * withConfig and file write and read files inside that folder, and the static after and count
 * slice and search the output text.
 */
package dev.opmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in host the way the README's start command does: the run script with a console
 * script on standard input, in a fresh game folder; gives back everything it printed.
 */
public final class Host {
    /**
     * Resolved against the working directory's parent, which is where run.sh and webdata are
     * looked up.
     */
    private static final Path ROOT = Path.of("..").toAbsolutePath().normalize();

    public final Path gameDir;

    public Host() {
        try {
            gameDir = Files.createTempDirectory("opmod-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the script (one console line each) with the example web data and returns the output. */
    public String run(String... lines) {
        return run(ROOT.resolve("webdata"), lines);
    }

    public String run(Path webData, String... lines) {
        try {
            ProcessBuilder builder = new ProcessBuilder("bash", ROOT.resolve("run.sh").toString(),
                    "--game-dir", gameDir.toString(), "--web", webData.toString())
                    .redirectErrorStream(true);
            // The child process gets the test classpath through OPMOD_CP, preferring the Surefire
            // property when it is set.
            builder.environment().put("OPMOD_CP", System.getProperty("surefire.test.class.path",
                    System.getProperty("java.class.path")));
            Process process = builder.start();
            // A quit line is always appended and stdin is then closed so the host reaches its end;
            // for example, run("tick 3") sends tick 3 and then quit.
            process.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().close();
            // Reading to end of stream blocks until the process closes its output, so the
            // 60-second wait only starts after that.
            byte[] output = process.getInputStream().readAllBytes();
            if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
            return new String(output, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Writes config/opmod.json holding only these settings (the rest stay at their defaults). */
    public Host withConfig(String json) {
        try {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/opmod.json"), json);
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The output from the console line {@code line} on. */
    public static String after(String out, String line) {
        // Matches the "[host] > " echo of a console line at its first occurrence; a line that was
        // never echoed makes indexOf return -1, and substring then throws.
        return out.substring(out.indexOf("[host] > " + line));
    }

    /** How often {@code part} stands in {@code text}. */
    public static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so count("aXbX", "X") splits into a, b and an
        // empty piece and gives 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    public String file(String relative) {
        try {
            return Files.readString(gameDir.resolve(relative));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
