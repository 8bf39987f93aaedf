/*
 * Client-side stopwatch in static state that counts elapsed whole seconds, leaving out time spent
 * paused. start begins timing only if not already running, pause toggles between paused and
 * running, and reset returns everything to the unstarted state. getFormattedTime turns getTime
 * into mm:ss or hh:mm:ss text and reuses it until the second changes.
 */
package dev.opmod;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TimeTracker {
    /**
     * -1 means not started: getTime returns 0 and pause does nothing until start is called.
     */
    private static long startTime = -1;
    private static long pausedAt = 0;
    private static long pausedDuration = 0;

    public static boolean paused = false;

    // Cache do formatted para evitar alocações/conversões a cada frame.
    private static long lastSecond = -1;
    private static String cachedFormatted = "00:00";

    public static void start() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
            pausedDuration = 0;
            paused = false;
            lastSecond = -1;
        }
    }

    public static void reset() {
        startTime = -1;
        pausedDuration = 0;
        paused = false;
        lastSecond = -1;
        cachedFormatted = "00:00";
    }

    public static void pause() {
        if (startTime == -1) return;

        long now = System.currentTimeMillis();
        if (!paused) {
            pausedAt = now;
            paused = true;
        } else {
            // Resuming adds the length of this pause, so later readings skip it.
            pausedDuration += now - pausedAt;
            paused = false;
        }
    }

    public static long getTime() {
        if (startTime == -1) return 0;

        // While paused the clock reads pausedAt, so the shown time stays still.
        long now = paused ? pausedAt : System.currentTimeMillis();
        return (now - startTime - pausedDuration) / 1000;
    }

    public static String getFormattedTime() {
        long elapsed = getTime();
        if (elapsed == lastSecond) return cachedFormatted;
        lastSecond = elapsed;

        long h = elapsed / 3600;
        long m = (elapsed % 3600) / 60;
        long s = elapsed % 60;

        // Hours appear only when nonzero: 3725 seconds gives 01:02:05, while 125 seconds gives
        // 02:05.
        if (h > 0) {
            cachedFormatted = twoDigits(h)+":"+twoDigits(m)+":"+twoDigits(s);
        } else {
            cachedFormatted = twoDigits(m)+":"+twoDigits(s);
        }
        return cachedFormatted;
    }

    private static String twoDigits(long x) {
        return (x < 10 ? "0" : "") + x;
    }
}
