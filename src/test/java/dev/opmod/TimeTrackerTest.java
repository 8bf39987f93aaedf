/*
 * Checks that TimeTracker.pause acts as a toggle. It does nothing before start, freezes getTime
 * while paused, and leaves the paused span out after resuming; reset then clears the time, the
 * paused flag and the formatted text.
 */
package dev.opmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeTrackerTest {
    @Test
    void pauseFreezesAndExcludesThePausedSpanAndResetStopsIt() throws InterruptedException {
        TimeTracker.reset();
        TimeTracker.pause();
        assertFalse(TimeTracker.paused, "pause before start does nothing");

        TimeTracker.start();
        TimeTracker.pause();
        assertTrue(TimeTracker.paused);
        // Sleeps past one second, so a clock that kept running would have moved on while getTime
        // must still read 0.
        Thread.sleep(1100);
        assertEquals(0, TimeTracker.getTime(), "the clock stays frozen while paused");
        TimeTracker.pause();
        assertFalse(TimeTracker.paused);
        assertEquals(0, TimeTracker.getTime(), "the paused span is not counted after resuming");

        TimeTracker.reset();
        assertFalse(TimeTracker.paused);
        assertEquals(0, TimeTracker.getTime());
        assertEquals("00:00", TimeTracker.getFormattedTime());
    }
}
