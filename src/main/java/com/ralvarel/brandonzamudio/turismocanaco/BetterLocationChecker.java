/*
 * Compares a candidate fix with the current best, first by age, then by accuracy, then by
 * provider, and returns true when the candidate should replace it.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.location.Location;

/**
 * Decides whether a new location fix should replace the current best one.
 */
class BetterLocationChecker {
    private static final long TWO_MINUTES_MS = 2 * 60 * 1000;
    private static final int SIGNIFICANTLY_LESS_ACCURATE_M = 200;

    /**
     * location must be non-null. Lower getAccuracy() means more accurate, so a more accurate fix
     * wins even if it is up to two minutes older. For example, a fix 30 s newer with 150 m
     * accuracy against a best of 100 m gives a delta of 50 ≤ 200, so it is accepted only if both
     * come from the same provider.
     */
    boolean isBetterLocation(Location location, Location currentBest) {
        if (currentBest == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBest.getTime();
        if (timeDelta > TWO_MINUTES_MS) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES_MS) {
            return false;
        }
        boolean isNewer = timeDelta > 0;
        float accuracyDelta = location.getAccuracy() - currentBest.getAccuracy();
        if (accuracyDelta < 0) {
            return true;
        }
        if (isNewer && accuracyDelta == 0) {
            return true;
        }
        boolean sameProvider = location.getProvider() == null
                ? currentBest.getProvider() == null
                : location.getProvider().equals(currentBest.getProvider());
        return isNewer && accuracyDelta <= SIGNIFICANTLY_LESS_ACCURATE_M && sameProvider;
    }
}
