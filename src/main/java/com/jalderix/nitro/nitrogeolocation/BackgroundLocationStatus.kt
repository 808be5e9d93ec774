/*
 * Bundles sixteen values about background location tracking into one immutable record: a state,
 * running and configured flags, permission results, service and provider status, stored counts,
 * timestamps, per-platform detail and the last error. Counts and timestamps are held as Double,
 * and fields typed nullable may be absent. Equality and hashing are written out by hand over every
 * field in declaration order. Instances come from the constructor or from the companion's static
 * factory, which forwards its arguments unchanged.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
@f5.a_2
data class BackgroundLocationStatus(
  @Keep @f5.a_2 val state: BackgroundLocationState,
  @Keep @f5.a_2 val isRunning: Boolean,
  @Keep @f5.a_2 val isConfigured: Boolean,
  @Keep @f5.a_2 val foregroundPermission: PermissionStatus,
  @Keep @f5.a_2 val backgroundPermission: BackgroundPermissionStatus,
  @Keep @f5.a_2 val accuracyAuthorization: AccuracyAuthorization?,
  @Keep @f5.a_2 val locationServicesEnabled: Boolean,
  @Keep @f5.a_2 val providerStatus: LocationProviderStatus?,
  @Keep @f5.a_2 val storedLocationCount: Double,
  @Keep @f5.a_2 val storedEventCount: Double,
  @Keep @f5.a_2 val lastLocationAt: Double?,
  @Keep @f5.a_2 val lastEventAt: Double?,
  @Keep @f5.a_2 val geofenceCount: Double,
  @Keep @f5.a_2 val android: AndroidBackgroundLocationStatus?,
  @Keep @f5.a_2 val ios: IOSBackgroundLocationStatus?,
  @Keep @f5.a_2 val lastError: LocationError?
) {
  /**
   * Compares field by field through Objects.deepEquals, which for these non-array values falls
   * back to equals. So two nulls match. Because the Doubles are boxed, NaN counts as equal to NaN,
   * while 0.0 and -0.0 count as different.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BackgroundLocationStatus) return false
    return Objects.deepEquals(state, other.state) &&
      Objects.deepEquals(isRunning, other.isRunning) &&
      Objects.deepEquals(isConfigured, other.isConfigured) &&
      Objects.deepEquals(foregroundPermission, other.foregroundPermission) &&
      Objects.deepEquals(backgroundPermission, other.backgroundPermission) &&
      Objects.deepEquals(accuracyAuthorization, other.accuracyAuthorization) &&
      Objects.deepEquals(locationServicesEnabled, other.locationServicesEnabled) &&
      Objects.deepEquals(providerStatus, other.providerStatus) &&
      Objects.deepEquals(storedLocationCount, other.storedLocationCount) &&
      Objects.deepEquals(storedEventCount, other.storedEventCount) &&
      Objects.deepEquals(lastLocationAt, other.lastLocationAt) &&
      Objects.deepEquals(lastEventAt, other.lastEventAt) &&
      Objects.deepEquals(geofenceCount, other.geofenceCount) &&
      Objects.deepEquals(android, other.android) &&
      Objects.deepEquals(ios, other.ios) &&
      Objects.deepEquals(lastError, other.lastError)
  }

  /**
   * Puts all sixteen fields into an array in the same order as equals and hashes it with
   * contentDeepHashCode, so equal instances get equal hashes. A null field adds 0 to the hash.
   */
  override fun hashCode(): Int {
    return arrayOf<Any?>(state, isRunning, isConfigured, foregroundPermission, backgroundPermission, accuracyAuthorization, locationServicesEnabled, providerStatus, storedLocationCount, storedEventCount, lastLocationAt, lastEventAt, geofenceCount, android, ios, lastError).contentDeepHashCode()
  }

  companion object {
    @Keep
    @f5.a_2
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(state: BackgroundLocationState, isRunning: Boolean, isConfigured: Boolean, foregroundPermission: PermissionStatus, backgroundPermission: BackgroundPermissionStatus, accuracyAuthorization: AccuracyAuthorization?, locationServicesEnabled: Boolean, providerStatus: LocationProviderStatus?, storedLocationCount: Double, storedEventCount: Double, lastLocationAt: Double?, lastEventAt: Double?, geofenceCount: Double, android: AndroidBackgroundLocationStatus?, ios: IOSBackgroundLocationStatus?, lastError: LocationError?): BackgroundLocationStatus = BackgroundLocationStatus(state, isRunning, isConfigured, foregroundPermission, backgroundPermission, accuracyAuthorization, locationServicesEnabled, providerStatus, storedLocationCount, storedEventCount, lastLocationAt, lastEventAt, geofenceCount, android, ios, lastError)
  }
}
