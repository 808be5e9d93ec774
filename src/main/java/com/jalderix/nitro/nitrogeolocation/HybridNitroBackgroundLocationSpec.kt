/*
 * Declares the abstract Kotlin side of the background location hybrid object: subclasses implement
 * configuration, permission checks, tracking, stored location and event queues, HTTP sync,
 * geofencing and activity recognition. Most operations return a Promise. Listener registration
 * instead takes Kotlin callbacks and returns a String token, and the remove methods take a String
 * token. The private _cxx wrappers are kept under fixed names, accept the native callback types
 * and forward to the abstract add methods. createCxxPart pairs each instance with a CxxPart whose
 * native initHybrid supplies the HybridData.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * Silences inspections that this class's shape triggers: initHybrid is external with no Kotlin
 * body, the private _cxx wrappers are never called from Kotlin, and their names contain
 * underscores.
 */
@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet",
  "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName"
)
@DoNotStrip
@Keep
abstract class HybridNitroBackgroundLocationSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridNitroBackgroundLocationSpec"
  }

  // Methods
  @DoNotStrip
  @Keep
  abstract fun configureBackgroundLocation(options: BackgroundLocationOptions): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun checkBackgroundPermission(): Promise<BackgroundPermissionResult>

  @DoNotStrip
  @Keep
  abstract fun requestBackgroundPermission(): Promise<BackgroundPermissionResult>

  @DoNotStrip
  @Keep
  abstract fun startBackgroundLocation(options: BackgroundLocationOptions): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun stopBackgroundLocation(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun getBackgroundLocationStatus(): Promise<BackgroundLocationStatus>

  @DoNotStrip
  @Keep
  abstract fun getBackgroundConfiguration(): Promise<BackgroundLocationOptions>

  /**
   * The options argument is passed in whole; the stored entries come back as an array once the
   * Promise resolves.
   */
  @DoNotStrip
  @Keep
  abstract fun getStoredBackgroundLocations(options: GetStoredBackgroundLocationsOptions): Promise<Array<StoredBackgroundLocation>>

  @DoNotStrip
  @Keep
  abstract fun getStoredBackgroundEvents(options: GetStoredBackgroundEventsOptions): Promise<Array<StoredBackgroundEventEnvelope>>

  @DoNotStrip
  @Keep
  abstract fun markStoredBackgroundLocationsDelivered(ids: Array<String>): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun markStoredBackgroundEventsDelivered(ids: Array<String>): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun clearStoredBackgroundLocations(ids: Array<String>): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun clearStoredBackgroundEvents(ids: Array<String>): Promise<Unit>

  /**
   * Unlike the Promise methods, the three add methods carry no keep annotations themselves; their
   * kept entry points are the _cxx wrappers below.
   */
  abstract fun addBackgroundLocationListener(listener: (location: BackgroundLocation) -> Unit): String

  abstract fun addBackgroundErrorListener(listener: (error: LocationError) -> Unit): String

  abstract fun addBackgroundEventListener(listener: (event: BackgroundEventEnvelope) -> Unit): String

  /**
   * Takes a String token, the same type the add methods return; each listener kind has its own
   * remove method.
   */
  @DoNotStrip
  @Keep
  abstract fun removeBackgroundLocationListener(token: String): Unit

  @DoNotStrip
  @Keep
  abstract fun removeBackgroundErrorListener(token: String): Unit

  @DoNotStrip
  @Keep
  abstract fun removeBackgroundEventListener(token: String): Unit

  @DoNotStrip
  @Keep
  abstract fun syncStoredLocations(): Promise<BackgroundHttpSyncResult>

  @DoNotStrip
  @Keep
  abstract fun resetBackgroundLocation(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun addGeofences(regions: Array<GeofenceRegion>, options: GeofencingOptions): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun removeGeofences(identifiers: Array<String>): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun getRegisteredGeofences(): Promise<Array<GeofenceRegion>>

  @DoNotStrip
  @Keep
  abstract fun startActivityRecognition(options: ActivityRecognitionOptions): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun stopActivityRecognition(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun openAppLocationSettings(): Promise<Unit>

  /**
   * Receives Func_void_BackgroundLocation and passes it unchanged where (BackgroundLocation) ->
   * Unit is expected, so that type must be usable as the Kotlin function type; the token from the
   * abstract method is returned as is.
   */
  @DoNotStrip
  @Keep
  private fun addBackgroundLocationListener_cxx(listener: Func_void_BackgroundLocation): String {
    return addBackgroundLocationListener(listener)
  }

  @DoNotStrip
  @Keep
  private fun addBackgroundErrorListener_cxx(listener: Func_void_LocationError): String {
    return addBackgroundErrorListener(listener)
  }

  @DoNotStrip
  @Keep
  private fun addBackgroundEventListener_cxx(listener: Func_void_BackgroundEventEnvelope): String {
    return addBackgroundEventListener(listener)
  }

  /**
   * Returns a fixed label, the same for every instance whatever its state.
   */
  override fun toString(): String {
    return "[HybridObject NitroBackgroundLocation]"
  }

  /**
   * Builds a fresh CxxPart tied to this instance; the return type is narrowed from the base class
   * to this spec's own CxxPart.
   */
  override fun createCxxPart(): HybridNitroBackgroundLocationSpec.CxxPart {
    return HybridNitroBackgroundLocationSpec.CxxPart(this)
  }

  /**
   * Protected and open, so subclasses may extend it; its constructor hands the Kotlin object to
   * the base CxxPart.
   */
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridNitroBackgroundLocationSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Implemented in native code through JNI; the HybridData it returns holds the link to the
     * native counterpart.
     */
    external override fun initHybrid(): HybridData
  }
}
