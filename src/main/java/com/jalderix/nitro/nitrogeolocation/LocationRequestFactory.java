/*
 * Translates a LocationRequestOptions snapshot into a Play Services LocationRequest through its
 * Builder. Millisecond values are converted with LocationUtils, and priority and granularity with
 * LocationAccuracyUtils.
 */
package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationRequest;

/**
 * Builds location requests from the option snapshot. The minimum update distance is applied only when asked for.
 */
public abstract class LocationRequestFactory {
    /**
     * The interval and minimum update interval are floored at 1 ms, and the max update delay at 0.
     * A non-null maxUpdates overrides the options' numUpdates; when both are null, no update limit
     * is set. maxAge is set only when present.
     */
    @NonNull
    public static LocationRequest createLocationRequest(
            @NonNull LocationRequestOptions options,
            @Nullable Integer maxUpdates,
            boolean applyMinUpdateDistance
    ) {
        final LocationRequest.Builder builder = new LocationRequest.Builder(
                LocationAccuracyUtils.toPriorityCode(options.getPriority()),
                LocationUtils.toMillisOrOne(options.getIntervalMillis())
        )
                .setMinUpdateIntervalMillis(LocationUtils.toMillisOrOne(options.getMinUpdateIntervalMillis()))
                .setGranularity(LocationAccuracyUtils.granularityLevel(options.getGranularity()))
                .setMaxUpdateDelayMillis(LocationUtils.toMillisOrZero(options.getMaxUpdateDelayMillis()));
        if (applyMinUpdateDistance) {
            // The double distance is narrowed to float for the builder.
            builder.setMinUpdateDistanceMeters((float) options.getMinUpdateDistanceMeters());
        }
        final Double maxAge = options.getMaxAge();
        if (maxAge != null) {
            builder.setMaxUpdateAgeMillis(LocationUtils.toMillisOrZero(maxAge.doubleValue()));
        }
        final Integer effectiveMaxUpdates = maxUpdates != null ? maxUpdates : options.getNumUpdates();
        if (effectiveMaxUpdates != null) {
            builder.setMaxUpdates(effectiveMaxUpdates);
        }
        return builder.build();
    }

    /**
     * Fills in the defaults for the arguments flagged in the mask: no max-updates override and
     * the minimum update distance applied.
     */
    public static LocationRequest createLocationRequest$default(
            LocationRequestOptions options,
            Integer maxUpdates,
            boolean applyMinUpdateDistance,
            int mask,
            Object marker
    ) {
        // Bit 2 of the mask replaces maxUpdates with null, and bit 4 forces applyMinUpdateDistance
        // to true. For example, mask 6 ignores both passed values.
        return createLocationRequest(
                options,
                (mask & 2) != 0 ? null : maxUpdates,
                (mask & 4) != 0 ? true : applyMinUpdateDistance);
    }
}
