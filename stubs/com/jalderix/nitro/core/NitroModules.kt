// Stand-in for the Nitro core's module holder (Nitro is the host's native bridge, not served):
// the host sets the application context before it creates hybrid objects, which take no
// constructor arguments and read it from here.
package com.jalderix.nitro.core

import com.facebook.react.bridge.ReactApplicationContext

object NitroModules {
  /** The host's context, or null before the host has started. */
  @JvmStatic
  var applicationContext: ReactApplicationContext? = null
}
