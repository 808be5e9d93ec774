/*
 * Throttles watch updates. decide passes a fix when it is the first one, or when enough time has
 * elapsed and the great-circle distance from the last delivered fix is large enough.
 */
package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.ranges.RangesKt;

public abstract class WatchDeliveryPolicy {
    /**
     * Computes the haversine distance on a sphere of radius 6371 km as 2R·asin(√a); one degree of
     * latitude gives about 111,195 m. Clamping a to [0, 1] keeps rounding error from turning
     * asin's result into NaN.
     */
    private static final double haversineMeters(double fromLat, double fromLon, double toLat, double toLon) {
        double earthDiameterMeters = 2.0d * 6371.0d * 1000.0d;
        double dLat = Math.toRadians(toLat - fromLat);
        double dLon = Math.toRadians(toLon - fromLon);
        double lat1 = Math.toRadians(fromLat);
        double lat2 = Math.toRadians(toLat);
        double a = (Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d)) + ((Math.cos(lat1) * Math.cos(lat2)) * (Math.sin(dLon / 2.0d) * Math.sin(dLon / 2.0d)));
        return earthDiameterMeters * Math.asin(Math.sqrt(RangesKt.coerceIn(a, 0.0d, 1.0d)));
    }

    @NonNull
    public static final WatchDeliveryDecision decide(
            @Nullable WatchDeliveryState last,
            double lat,
            double lon,
            long elapsedRealtimeMillis,
            double minIntervalMillis,
            double minDistanceMeters
    ) {
        WatchDeliveryState next = new WatchDeliveryState(lat, lon, elapsedRealtimeMillis);
        if (last == null) {
            return new WatchDeliveryDecision(true, next);
        }
        // A minIntervalMillis of 0 or less always passes this check, and NaN always fails it,
        // since any comparison with NaN is false.
        boolean isTimeOk = elapsedRealtimeMillis - last.getElapsedRealtimeMillis() >= minIntervalMillis;
        // A minimum distance of exactly 0 skips the haversine computation and always passes.
        boolean isDistanceOk = minDistanceMeters == 0.0d || haversineMeters(last.getLatitude(), last.getLongitude(), lat, lon) >= minDistanceMeters;
        if (isTimeOk && isDistanceOk) {
            return new WatchDeliveryDecision(true, next);
        }
        // Keeps the old state so small moves add up against the last delivered fix until together
        // they pass the distance threshold.
        return new WatchDeliveryDecision(false, last);
    }
}
