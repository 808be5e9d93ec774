/*
 * Declares the abstract Kotlin side of a callback-based geolocation hybrid object. Position
 * requests take a success callback, nullable options and a nullable error callback, and return
 * nothing or a Double watch id. The private _cxx wrappers are the kept entry points for the four
 * position calls and requestAuthorization; each forwards its arguments to the matching abstract
 * method and returns its result unchanged. Methods without callbacks carry the keep annotations
 * directly. createCxxPart pairs each instance with a CxxPart whose native initHybrid supplies the
 * HybridData.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject

/**
 * Silences inspections for the external initHybrid, the never-called private wrappers and their
 * underscore names.
 */
@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet",
  "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName"
)
@DoNotStrip
@Keep
abstract class HybridNitroGeolocationCompatSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridNitroGeolocationCompatSpec"
  }

  // Methods
  abstract fun getCurrentPosition(success: (response: CompatGeolocationResponse) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?): Unit

  /**
   * Same shape as getCurrentPosition, but the success callback receives
   * CompatGeolocationResponseWithMetadataInternal.
   */
  abstract fun getCurrentPositionWithMetadata(success: (response: CompatGeolocationResponseWithMetadataInternal) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?): Unit

  /**
   * Returns the watch id as a Double, which is the type clearWatch takes.
   */
  abstract fun watchPosition(success: (response: CompatGeolocationResponse) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?): Double

  abstract fun watchPositionWithMetadata(success: (response: CompatGeolocationResponseWithMetadataInternal) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?): Double

  @DoNotStrip
  @Keep
  abstract fun clearWatch(watchId: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun stopObserving(): Unit

  @DoNotStrip
  @Keep
  abstract fun setRNConfiguration(config: CompatGeolocationConfigurationInternal): Unit

  /**
   * Both callbacks are nullable, so an implementation may be called with neither.
   */
  abstract fun requestAuthorization(success: (() -> Unit)?, error: ((error: CompatGeolocationError) -> Unit)?): Unit

  @DoNotStrip
  @Keep
  private fun getCurrentPosition_cxx(success: Func_void_CompatGeolocationResponse, options: CompatGeolocationOptions?, error: Func_void_CompatGeolocationError?): Unit {
    // error?.let { it } yields the same callback or null, so a missing error handler reaches the
    // abstract method as null.
    val __result = getCurrentPosition(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun getCurrentPositionWithMetadata_cxx(success: Func_void_CompatGeolocationResponseWithMetadataInternal, options: CompatGeolocationOptions?, error: Func_void_CompatGeolocationError?): Unit {
    val __result = getCurrentPositionWithMetadata(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun watchPosition_cxx(success: Func_void_CompatGeolocationResponse, options: CompatGeolocationOptions?, error: Func_void_CompatGeolocationError?): Double {
    // The Double id from the abstract watch method goes back to the caller unchanged.
    val __result = watchPosition(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun watchPositionWithMetadata_cxx(success: Func_void_CompatGeolocationResponseWithMetadataInternal, options: CompatGeolocationOptions?, error: Func_void_CompatGeolocationError?): Double {
    val __result = watchPositionWithMetadata(success, options, error?.let { it })
    return __result
  }

  @DoNotStrip
  @Keep
  private fun requestAuthorization_cxx(success: Func_void?, error: Func_void_CompatGeolocationError?): Unit {
    // Success and error both pass through the same null-preserving let, so either may arrive here
    // as null.
    val __result = requestAuthorization(success?.let { it }, error?.let { it })
    return __result
  }

  override fun toString(): String {
    return "[HybridObject NitroGeolocationCompat]"
  }

  /**
   * Narrows the return type to this spec's CxxPart and ties the new part to this instance.
   */
  override fun createCxxPart(): HybridNitroGeolocationCompatSpec.CxxPart {
    return HybridNitroGeolocationCompatSpec.CxxPart(this)
  }

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridNitroGeolocationCompatSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Native JNI method that supplies the HybridData binding this object to its native
     * counterpart.
     */
    external override fun initHybrid(): HybridData
  }
}
