package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Whether an entry in [ActiveWatch] is a position watch or a heading watch.
 */
@DoNotStrip
@Keep
enum class ActiveWatchKind(@DoNotStrip @Keep val value: Int) {
  /**
   * Codes are fixed per entry, independent of declaration order.
   */
  POSITION(0),
  HEADING(1);

  companion object
}
