// Stand-in for React Native's HeadlessJsTaskConfig (React Native is the host, not served).
package com.facebook.react.jstasks

import com.facebook.react.bridge.WritableMap

/** Names the JavaScript task to run with its data, time limit and foreground permission. */
class HeadlessJsTaskConfig(
  val taskKey: String,
  val data: WritableMap,
  val timeout: Long,
  val isAllowedInForeground: Boolean,
)
