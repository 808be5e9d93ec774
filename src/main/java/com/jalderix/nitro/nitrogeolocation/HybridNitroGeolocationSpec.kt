/*
 * Declares the abstract Kotlin side of the main geolocation hybrid object, which uses two call
 * styles. One-shot and watch requests deliver results through a success callback and an optional
 * error callback, while status queries such as checkPermission return a Promise. Watch methods
 * return a String token, and unwatch takes a String. getCurrentPositionCancellable takes a
 * requestId string, the type that cancelCurrentPositionRequest takes. Each callback-taking method
 * has a private kept _cxx wrapper that accepts the native callback types and forwards to the
 * abstract method. The other members carry the keep annotations directly. createCxxPart pairs each
 * instance with a CxxPart whose native initHybrid supplies the HybridData.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet",
  "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName"
)
@DoNotStrip
@Keep
abstract class HybridNitroGeolocationSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridNitroGeolocationSpec"
  }

  // Methods
  abstract fun getCurrentPosition(success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?): Unit

  /**
   * Same callbacks and options as getCurrentPosition plus a leading requestId string of the type
   * cancelCurrentPositionRequest takes.
   */
  abstract fun getCurrentPositionCancellable(requestId: String, success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?): Unit

  abstract fun watchPosition(success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?): String

  /**
   * Has no error callback parameter, so this watch reports only through success; the returned
   * String has the type unwatch takes.
   */
  abstract fun watchProviderStatus(success: (status: LocationProviderStatus) -> Unit): String

  @DoNotStrip
  @Keep
  abstract fun unwatch(token: String): Unit

  @DoNotStrip
  @Keep
  abstract fun cancelCurrentPositionRequest(requestId: String): Unit

  abstract fun getLastKnownPosition(success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?): Unit

  /**
   * The success callback's Heading is nullable, so a call can succeed without a heading value.
   */
  abstract fun getHeading(success: (heading: Heading?) -> Unit, error: ((error: LocationError) -> Unit)?): Unit

  abstract fun watchHeading(success: (heading: Heading?) -> Unit, options: HeadingOptions?, error: ((error: LocationError) -> Unit)?): String

  /**
   * Returns its array synchronously, unlike the Promise-based status queries.
   */
  @DoNotStrip
  @Keep
  abstract fun getActiveWatches(): Array<ActiveWatch>

  abstract fun requestTemporaryFullAccuracy(purposeKey: String, success: (result: AccuracyAuthorization) -> Unit, error: ((error: LocationError) -> Unit)?): Unit

  /**
   * Elements of the result array are nullable, so callers must handle null entries.
   */
  abstract fun geocode(address: String, success: (locations: Array<GeocodedLocation?>) -> Unit, error: ((error: LocationError) -> Unit)?): Unit

  /**
   * As with geocode, the addresses array may contain null elements.
   */
  abstract fun reverseGeocode(coords: GeocodingCoordinates, success: (addresses: Array<ReverseGeocodedAddress?>) -> Unit, error: ((error: LocationError) -> Unit)?): Unit

  abstract fun requestLocationSettings(success: (result: LocationSettingsResult) -> Unit, options: LocationSettingsOptions?, error: ((error: LocationError) -> Unit)?): Unit

  abstract fun requestPermission(success: (result: PermissionStatus) -> Unit, error: ((error: LocationError) -> Unit)?): Unit

  @DoNotStrip
  @Keep
  abstract fun setConfiguration(config: GeolocationConfiguration): Unit

  @DoNotStrip
  @Keep
  abstract fun stopObserving(): Unit

  /**
   * This and the next four queries return a Promise instead of taking callbacks.
   */
  @DoNotStrip
  @Keep
  abstract fun checkPermission(): Promise<PermissionStatus>

  @DoNotStrip
  @Keep
  abstract fun getProviderStatus(): Promise<LocationProviderStatus>

  @DoNotStrip
  @Keep
  abstract fun getLocationAvailability(): Promise<LocationAvailability>

  @DoNotStrip
  @Keep
  abstract fun getAccuracyAuthorization(): Promise<AccuracyAuthorization>

  @DoNotStrip
  @Keep
  abstract fun hasServicesEnabled(): Promise<Boolean>

  /**
   * Passes Func_void_GeolocationResponse where (GeolocationResponse) -> Unit is expected, so that
   * type must be usable as the Kotlin function type; the token is returned unchanged.
   */
  @DoNotStrip
  @Keep
  private fun watchPosition_cxx(success: Func_void_GeolocationResponse, options: LocationRequestOptions?, error: Func_void_LocationError?): String {
    // error?.let { it } hands over the error callback or null exactly as received.
    val __result = watchPosition(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun getCurrentPositionCancellable_cxx(requestId: String, success: Func_void_GeolocationResponse, options: LocationRequestOptions?, error: Func_void_LocationError?): Unit {
    // requestId is forwarded first and untouched, keeping the abstract method's parameter order.
    val __result = getCurrentPositionCancellable(requestId, success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun watchProviderStatus_cxx(success: Func_void_LocationProviderStatus): String {
    // With no optional arguments, the single callback passes straight through.
    val __result = watchProviderStatus(success)
    return __result
  }

  @DoNotStrip
  @Keep
  private fun getCurrentPosition_cxx(success: Func_void_GeolocationResponse, options: LocationRequestOptions?, error: Func_void_LocationError?): Unit {
    val __result = getCurrentPosition(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun getLastKnownPosition_cxx(success: Func_void_GeolocationResponse, options: LocationRequestOptions?, error: Func_void_LocationError?): Unit {
    val __result = getLastKnownPosition(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun getHeading_cxx(success: Func_void_Heading, error: Func_void_LocationError?): Unit {
    // Func_void_Heading is passed where (Heading?) -> Unit is expected, so it must accept a null
    // heading.
    val __result = getHeading(success, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun watchHeading_cxx(success: Func_void_Heading, options: HeadingOptions?, error: Func_void_LocationError?): String {
    val __result = watchHeading(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun requestTemporaryFullAccuracy_cxx(purposeKey: String, success: Func_void_AccuracyAuthorization, error: Func_void_LocationError?): Unit {
    val __result = requestTemporaryFullAccuracy(purposeKey, success, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun geocode_cxx(address: String, success: Func_void_std__vector_GeocodedLocation_, error: Func_void_LocationError?): Unit {
    // The success callback is handed over as (Array<GeocodedLocation?>) -> Unit, so its native
    // type must be usable as that function type.
    val __result = geocode(address, success, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun reverseGeocode_cxx(coords: GeocodingCoordinates, success: Func_void_std__vector_ReverseGeocodedAddress_, error: Func_void_LocationError?): Unit {
    val __result = reverseGeocode(coords, success, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun requestLocationSettings_cxx(success: Func_void_LocationSettingsResult, options: LocationSettingsOptions?, error: Func_void_LocationError?): Unit {
    val __result = requestLocationSettings(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun requestPermission_cxx(success: Func_void_PermissionStatus, error: Func_void_LocationError?): Unit {
    // Like the other wrappers, it returns Unit from the abstract call, and results reach the
    // caller only through the callbacks.
    val __result = requestPermission(success, error?.let { it })
    return __result
  }

  override fun toString(): String {
    return "[HybridObject NitroGeolocation]"
  }

  /**
   * Narrows the return type to this spec's CxxPart and ties the new part to this instance.
   */
  override fun createCxxPart(): HybridNitroGeolocationSpec.CxxPart {
    return HybridNitroGeolocationSpec.CxxPart(this)
  }

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridNitroGeolocationSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Native JNI method returning the HybridData that links this object to native code.
     */
    external override fun initHybrid(): HybridData
  }
}
