// Stand-in for React Native's bridge type of the same name (React Native is the host, not served).
package com.facebook.react.bridge

/** A module the host exposes to JavaScript under its name. */
interface NativeModule {
  fun getName(): String
}
