/*
 * Carries the request options and derives the values the request builders need. Every derived
 * value is a getter, worked out again from the stored fields on each read. Defaults chain: with
 * interval and fastestInterval both null, intervalMillis and minUpdateIntervalMillis are both
 * 10000, and with interval 5000 alone, both are 5000. maxUpdates is truncated to an Int, so 2.9
 * updates becomes 2.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Options of a position request or watch, as JavaScript passes them (times in milliseconds,
 * distances in metres; null means unset), with the resolved values the request builders read.
 */
@Keep
@DoNotStrip
data class LocationRequestOptions(
  @Keep
  @DoNotStrip
  val timeout: Double?,
  @Keep
  @DoNotStrip
  val maximumAge: Double?,
  @Keep
  @DoNotStrip
  val enableHighAccuracy: Boolean?,
  @Keep
  @DoNotStrip
  val accuracy: LocationAccuracyOptions?,
  @Keep
  @DoNotStrip
  val interval: Double?,
  @Keep
  @DoNotStrip
  val fastestInterval: Double?,
  @Keep
  @DoNotStrip
  val distanceFilter: Double?,
  @Keep
  @DoNotStrip
  val granularity: AndroidGranularity?,
  @Keep
  @DoNotStrip
  val maxUpdateDelay: Double?,
  @Keep
  @DoNotStrip
  val maxUpdates: Double?,
  @Keep
  @DoNotStrip
  val duration: Double?
) {
  /** The accuracy mode: an Android preset wins over enableHighAccuracy (false when unset). */
  val priority: AndroidAccuracyResolution
    get() = LocationAccuracyUtils.resolveFromOptions(accuracy, enableHighAccuracy == true)

  /** Time between updates; unset gives DEFAULT_INTERVAL_MS. */
  val intervalMillis: Double get() = interval ?: DEFAULT_INTERVAL_MS

  /** Fastest accepted update rate; unset gives the interval. */
  val minUpdateIntervalMillis: Double get() = fastestInterval ?: intervalMillis

  /** How long updates may be batched; unset gives 0 (no batching). */
  val maxUpdateDelayMillis: Double get() = maxUpdateDelay ?: 0.0

  /** Minimum movement between updates; unset gives 0. */
  val minUpdateDistanceMeters: Double get() = distanceFilter ?: 0.0

  /** Oldest cached position accepted, or null when unset. */
  val maxAge: Double? get() = maximumAge

  /** Number of updates after which a request ends, or null for no limit. */
  val numUpdates: Int? get() = maxUpdates?.toInt()

  /** How long a request may run, or null for no limit. */
  val durationMillis: Double? get() = duration

  /** How long a one-shot request waits; unset gives no limit (infinity). */
  val timeoutMillis: Double get() = timeout ?: Double.POSITIVE_INFINITY

  /**
   * fromCpp passes its eleven arguments to the constructor in the same order, so adding a field
   * means changing both lists.
   */
  companion object {
    /** Update interval when the options set none. */
    const val DEFAULT_INTERVAL_MS = 10_000.0

    // Entry point used by the native side to construct instances.
    @JvmStatic
    @Keep
    @DoNotStrip
    @Suppress("unused")
    private fun fromCpp(
      timeout: Double?,
      maximumAge: Double?,
      enableHighAccuracy: Boolean?,
      accuracy: LocationAccuracyOptions?,
      interval: Double?,
      fastestInterval: Double?,
      distanceFilter: Double?,
      granularity: AndroidGranularity?,
      maxUpdateDelay: Double?,
      maxUpdates: Double?,
      duration: Double?
    ): LocationRequestOptions = LocationRequestOptions(timeout, maximumAge, enableHighAccuracy, accuracy, interval, fastestInterval, distanceFilter, granularity, maxUpdateDelay, maxUpdates, duration)
  }
}
