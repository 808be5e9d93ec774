// Stand-in for React Native's bridge type of the same name (React Native is the host, not served).
package com.facebook.react.bridge

/** Told when the host activity resumes, pauses or is destroyed. */
interface LifecycleEventListener {
  fun onHostResume()
  /**
   * Empty default in this stub; React Native's interface requires both.
   */
  fun onHostPause() {}
  fun onHostDestroy() {}
}
