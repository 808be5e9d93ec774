/*
 * Converts double millisecond values into saturating long durations, builds availability and error
 * values, and computes deadlines on the elapsedRealtime clock. deadlineFromNow produces an
 * absolute elapsedRealtime timestamp, and remainingMillis reads it back against the same clock, so
 * the two must be used as a pair. Error codes are held in static fields and exposed through
 * getters.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.ranges.RangesKt;

/**
 * Shared unit conversions and response builders.
 */
public abstract class LocationUtils {
    @NonNull
    private static final LocationErrorCode internalErrorCode = LocationErrorCode.INTERNALERROR;

    @NonNull
    private static final LocationErrorCode permissionDeniedCode = LocationErrorCode.PERMISSIONDENIED;

    @NonNull
    private static final LocationErrorCode positionUnavailableCode = LocationErrorCode.POSITIONUNAVAILABLE;

    @NonNull
    private static final LocationErrorCode timeoutCode = LocationErrorCode.TIMEOUT;

    @NonNull
    private static final LocationErrorCode playServicesUnavailableCode = LocationErrorCode.PLAYSERVICESUNAVAILABLE;

    @NonNull
    private static final LocationErrorCode settingsNotSatisfiedCode = LocationErrorCode.SETTINGSNOTSATISFIED;

    /**
     * NaN, zero and negative values map to 0, and infinity or values at or above 2^63 map to
     * Long.MAX_VALUE. Anything else truncates toward zero, so 1500.9 gives 1500 and 0.4 gives 0.
     */
    public static final long toMillisOrZero(double value) {
        if (!Double.isNaN(value) && !(value <= 0.0d)) {
            // Long.MAX_VALUE as a double rounds up to 2^63, so the cast below cannot overflow.
            if (!Double.isInfinite(value) && !(value >= (double) Long.MAX_VALUE)) {
                return (long) value;
            }
            return Long.MAX_VALUE;
        }
        return 0;
    }

    /**
     * Same mapping as toMillisOrZero, but the floor is 1: 0, 0.5 or -5 gives 1.
     */
    public static final long toMillisOrOne(double value) {
        if (!Double.isNaN(value) && !(value <= 0.0d)) {
            if (!Double.isInfinite(value) && !(value >= (double) Long.MAX_VALUE)) {
                // Math.max lifts fractions that truncate to 0 up to 1; for example, 0.7 gives 1.
                return Math.max(1L, (long) value);
            }
            return Long.MAX_VALUE;
        }
        return 1;
    }

    /**
     * Follows the same mapping as toMillisOrZero: 0 for NaN or non-positive input, Long.MAX_VALUE
     * for infinite or very large input, and truncation otherwise.
     */
    public static final long toMillisClamped(double value) {
        if (!Double.isNaN(value) && !(value <= 0.0d)) {
            if (!Double.isInfinite(value) && !(value >= (double) Long.MAX_VALUE)) {
                return (long) value;
            }
            return Long.MAX_VALUE;
        }
        return 0;
    }

    @NonNull
    public static final LocationAvailability createAvailability(boolean available, @Nullable String reason) {
        return new LocationAvailability(available, reason);
    }

    @NonNull
    public static final LocationError createError(@NonNull LocationErrorCode code, @NonNull String message) {
        return new LocationError(code, message);
    }

    @NonNull
    public static final LocationError timeoutError(@NonNull LocationRequestOptions options) {
        // String.format uses the default locale, so the decimal separator may be a comma. A
        // timeoutMillis of 15000 gives "15.0s".
        String format = String.format("Unable to fetch location within %.1fs.", options.getTimeoutMillis() / 1000.0d);
        return createError(timeoutCode, format);
    }

    /**
     * The check compares against Long.MAX_VALUE - elapsed before adding, so the sum cannot
     * overflow. An infinite duration therefore yields a Long.MAX_VALUE deadline.
     */
    public static final long deadlineFromNow(double durationMillis) {
        long elapsed = SystemClock.elapsedRealtime();
        long duration = toMillisClamped(durationMillis);
        if (duration >= Long.MAX_VALUE - elapsed) {
            return Long.MAX_VALUE;  // saturate
        }
        return elapsed + duration;
    }

    public static final long remainingMillis(long deadline) {
        // Floors the result at 0, so a deadline already passed reads as zero rather than negative.
        // A saturated Long.MAX_VALUE deadline still gives a large positive value.
        return RangesKt.coerceAtLeast(deadline - SystemClock.elapsedRealtime(), 0L);
    }

    @NonNull
    public static final LocationErrorCode getInternalErrorCode() {
        return internalErrorCode;
    }

    @NonNull
    public static final LocationErrorCode getPermissionDeniedCode() {
        return permissionDeniedCode;
    }

    @NonNull
    public static final LocationErrorCode getPositionUnavailableCode() {
        return positionUnavailableCode;
    }

    @NonNull
    public static final LocationErrorCode getSettingsNotSatisfiedCode() {
        return settingsNotSatisfiedCode;
    }

}
