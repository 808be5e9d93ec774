/*
 * Turns location-request settings and exceptions into fused-provider intervals and LocationError
 * values. A SecurityException becomes a permission-denied error, and any other exception becomes a
 * position-unavailable error carrying its message.
 */
package com.jalderix.nitro.nitrogeolocation;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public abstract class FusedLocationUtils {
  public static final long toFusedInterval(long intervalMillis) {
    return clampFusedInterval(intervalMillis);
  }

  public static final LocationError toLocationError(Exception exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");
    return exception instanceof SecurityException ? securityError(exception.getMessage()) : LocationUtils.createError(LocationUtils.getPositionUnavailableCode(), "Unable to request fused location: " + exception.getMessage());
  }

  public static final LocationError securityError(String message) {
    // A null message is reported as "unknown error".
    return LocationUtils.createError(LocationUtils.getPermissionDeniedCode(), "Security exception: " + (message == null ? "unknown error" : message));
  }

  // Unbounded intervals fall back to 15s; short ones use half the interval, longer ones the excess over 10s capped at 15s.
  private static final long clampFusedInterval(long intervalMillis) {
    if (intervalMillis == Long.MAX_VALUE) {
      return 15000L;
    }
    // For example, 4000 gives 2000, 12000 gives 2000, and 30000 gives 15000 after the cap. Values
    // of 1 or below come out as 1.
    return intervalMillis <= 10000L ? RangesKt.coerceAtLeast(intervalMillis / 2, 1L) : Math.min(15000L, RangesKt.coerceAtLeast(intervalMillis - 10000L, 1L));
  }

  public static final double durationMillisOrDefault(LocationRequestOptions options, double fallback) {
    Intrinsics.checkNotNullParameter(options, "options");
    Double durationMillis = options.getDurationMillis();
    // The fallback is used only when no duration was set. Otherwise the boxed value is unboxed.
    return durationMillis == null ? fallback : durationMillis;
  }
}
