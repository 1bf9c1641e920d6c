/*
 * Checks BetterLocationChecker.isBetterLocation against one GPS reading taken at NOW with 50 m
 * accuracy. fix() builds each candidate, and better() places it a given number of milliseconds
 * from NOW. The first test shows that a gap of more than 120,000 ms settles the answer by time
 * alone. The second shows how accuracy and provider decide inside that window.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BetterLocationCheckerTest {
    private static final long NOW = 10_000_000L;
    private final BetterLocationChecker checker = new BetterLocationChecker();
    private final Location best = fix(LocationManager.GPS_PROVIDER, NOW, 50f);

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    private boolean better(String provider, long millisLater, float accuracy) {
        return checker.isBetterLocation(fix(provider, NOW + millisLater, accuracy), best);
    }

    @Test
    public void timeDecidesOverTwoMinutesApart() {
        assertTrue(checker.isBetterLocation(best, null));
        assertTrue(better(LocationManager.GPS_PROVIDER, 120_001, 5000f));
        assertFalse(better(LocationManager.GPS_PROVIDER, -120_001, 1f));
    }

    @Test
    public void accuracyDecidesWithinTwoMinutes() {
        // Exactly 120,000 ms older still counts as inside the window, so being 1 m more accurate
        // wins.
        assertTrue(better(LocationManager.GPS_PROVIDER, -120_000, 49f));
        assertTrue(better(LocationManager.GPS_PROVIDER, 1, 50f));
        assertFalse(better(LocationManager.GPS_PROVIDER, 0, 50f));
        // 250 is exactly 200 worse than 50 and is still accepted, while 250.5 below is 200.5 worse
        // and is rejected, so 200 is the largest loss of accuracy a newer reading may carry.
        assertTrue(better(LocationManager.GPS_PROVIDER, 120_000, 250f));
        // This reading is newer and only 10 worse, yet it loses because its provider differs from
        // the best reading's GPS provider.
        assertFalse(better(LocationManager.NETWORK_PROVIDER, 1000, 60f));
        assertFalse(better(LocationManager.GPS_PROVIDER, 1000, 250.5f));
        assertFalse(better(LocationManager.GPS_PROVIDER, -1000, 60f));
    }
}
