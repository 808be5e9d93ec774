/*
 * Registers no modules of its own: getModule returns null for every name, and the module info
 * provider is backed by an empty map.
 */
package com.jalderix.nitro.nitrogeolocation

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class NitroGeolocationPackage : com.facebook.react.U_2() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return null
  }

  override fun getReactModuleInfoProvider() = y5.a_2 {
    HashMap()
  }

  companion object {
    /**
     * Runs once when the class is initialized, so the native library is loaded before any instance
     * of the package is used.
     */
    init {
      System.loadLibrary("nitrogeolocation")
    }
  }
}
