/*
 * Checks RtpTracker's index wrap-around and its last-visit labels. After farm 12 comes farm 1, and
 * after nether 2 comes nether 1.
 */
package dev.opmod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class RtpTrackerTest {
    @Test
    void farmAndNetherIndicesWrapAround() throws IOException {
        System.setProperty("standin.gameDir", Files.createTempDirectory("opmod-rtp").toString());
        RtpTracker.INSTANCE.setStartingFarmIndex(12);
        assertEquals("server farm-1", RtpTracker.INSTANCE.nextFarmCommand());
        RtpTracker.INSTANCE.setStartingFarmIndex(13);
        assertEquals(2, RtpTracker.INSTANCE.peekNextFarmIndex());

        // Recording visit 15 moves the next farm index to 4, while the last-visited command reads
        // farm-12.
        RtpTracker.INSTANCE.recordFarmVisit(15);
        assertEquals(4, RtpTracker.INSTANCE.peekNextFarmIndex());
        assertEquals("server farm-12", RtpTracker.INSTANCE.lastVisitedCommand());

        RtpTracker.INSTANCE.recordNetherVisit(2);
        assertEquals("server nether-1", RtpTracker.INSTANCE.nextNetherCommand());
        assertEquals("Nether 2", RtpTracker.INSTANCE.lastVisitedLabel());
    }
}
