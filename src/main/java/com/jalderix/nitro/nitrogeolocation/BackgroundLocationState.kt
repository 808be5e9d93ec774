/*
 * Each state carries an int in value, 0 to 2 in listed order, so value equals ordinal.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * The background tracking state: stopped, waiting for the service to start, or tracking.
 */
@DoNotStrip
@Keep
enum class BackgroundLocationState(@DoNotStrip @Keep val value: Int) {
  STOPPED(0),
  STARTING(1),
  RUNNING(2);

  companion object
}
