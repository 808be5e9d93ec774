package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * A background event: its type, when it happened, and the payload its type names (the other
 * payloads are null).
 */
@Keep
@DoNotStrip
data class BackgroundEventEnvelope(
  @DoNotStrip @Keep val type: BackgroundEventType,
  /** Milliseconds since the epoch. */
  @DoNotStrip @Keep val timestamp: Double,
  /** Set for LOCATION. */
  @DoNotStrip @Keep val location: BackgroundLocation?,
  /** Set for GEOFENCE. */
  @DoNotStrip @Keep val geofence: GeofenceEvent?,
  /** Set for ACTIVITY. */
  @DoNotStrip @Keep val activity: DetectedActivity?,
  /** Set for LIFECYCLE. */
  @DoNotStrip @Keep val lifecycle: LocationLifecycleEvent?,
  /** Set for ERROR. */
  @DoNotStrip @Keep val error: LocationError?,
  /** The tapped notification action's id, set for NOTIFICATIONACTION. */
  @DoNotStrip @Keep val actionId: String?
)
