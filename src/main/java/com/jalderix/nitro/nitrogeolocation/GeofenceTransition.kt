package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * Represents the GeofenceTransition enum which is defined in C++.
 */
@Keep
@Suppress("KotlinJniMissingFunction")
@f5.a_2
enum class GeofenceTransition(@f5.a_2 @Keep val value: Int) {
  /**
   * Each value is set explicitly, so reordering the entries leaves it unchanged.
   */
  ENTER(0),
  EXIT(1),
  DWELL(2);

  companion object
}
