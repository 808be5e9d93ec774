// Stand-in for React Native's base package class under its obfuscated name (React Native is the
// host, not served): the host asks it for modules by name and for their module infos.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

abstract class U_2 {
  abstract fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule?

  abstract fun getReactModuleInfoProvider(): y5.a_2
}
