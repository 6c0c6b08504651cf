/*
 * Checks Utils' distance in metres between two coordinates, and the player helpers that format
 * milliseconds as a timer and turn a position into a playback percentage.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void distanceIsInMetres() {
        // A thousandth of a degree of latitude at 43°N is 111.09 m on the WGS84 ellipsoid
        assertEquals(111.09, Utils.calculateDistance(43.0, -2.0, 43.001, -2.0), 0.05);
        // Identical points give exactly zero.
        assertEquals(0, Utils.calculateDistance(43.0, -2.0, 43.0, -2.0), 0);
    }

    @Test
    public void playerTimerAndProgress() {
        assertEquals("0:05", Utils.milliSecondsToTimer(5_000));
        // 65 999 ms shows as 1:05: the leftover milliseconds are dropped, not rounded.
        assertEquals("1:05", Utils.milliSecondsToTimer(65_999));
        // 3 725 000 ms is 1 h 2 min 5 s; only the seconds are zero-padded.
        assertEquals("1:2:05", Utils.milliSecondsToTimer(3_725_000));
        // 30 500 of 120 000 ms is 25.4 %, returned as 25.
        assertEquals(25, Utils.getProgressPercentage(30_500, 120_000));
        assertEquals(100, Utils.getProgressPercentage(120_000, 120_000));
    }
}
