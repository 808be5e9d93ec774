/*
 * Each method carries a fixed int in value, POST 0 and PUT 1, which equals its ordinal.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * The HTTP method of a location sync request.
 */
@DoNotStrip
@Keep
enum class BackgroundHttpMethod(@DoNotStrip @Keep val value: Int) {
  POST(0),
  PUT(1);

  companion object
}
