/*
 * Starts the headless JS task "NitroBackgroundLocationTask" from an intent whose "event" extra
 * holds a JSON object string. getTaskConfig parses that string, and the two private extension
 * functions turn it into React Native WritableMap and WritableArray values. Each function calls
 * the other for nested objects and arrays.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.content.Intent
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import org.json.JSONArray
import org.json.JSONObject

class NitroBackgroundHeadlessTaskService : HeadlessJsTaskService() {
  private fun JSONArray.toWritableArray(): WritableArray {
    val array = Arguments.createArray()
    for (index in 0 until length()) {
      when (val value = this[index]) {
        // JSONObject.NULL is matched by equality before the type checks. A Long becomes a double,
        // so integers beyond 2^53 lose precision. Anything unmatched, such as a String, is pushed
        // through toString().
        JSONObject.NULL -> array.pushNull()
        is JSONObject -> array.pushMap(value.toWritableMap())
        is JSONArray -> array.pushArray(value.toWritableArray())
        is Boolean -> array.pushBoolean(value)
        is Int -> array.pushInt(value)
        is Long -> array.pushDouble(value.toDouble())
        is Double -> array.pushDouble(value)
        is Number -> array.pushDouble(value.toDouble())
        else -> array.pushString(value.toString())
      }
    }
    return array
  }

  /**
   * Handles values the same way as toWritableArray, keyed by the object's own keys.
   */
  private fun JSONObject.toWritableMap(): WritableMap {
    val map = Arguments.createMap()
    val keys = keys()
    while (keys.hasNext()) {
      val key = keys.next()
      when (val value = get(key)) {
        JSONObject.NULL -> map.putNull(key)
        is JSONObject -> map.putMap(key, value.toWritableMap())
        is JSONArray -> map.putArray(key, value.toWritableArray())
        is Boolean -> map.putBoolean(key, value)
        is Int -> map.putInt(key, value)
        is Long -> map.putDouble(key, value.toDouble())
        is Double -> map.putDouble(key, value)
        is Number -> map.putDouble(key, value.toDouble())
        else -> map.putString(key, value.toString())
      }
    }
    return map
  }

  override fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? {
    // A null intent or a missing "event" extra returns null, so no task config is produced.
    val eventJson = intent?.getStringExtra("event") ?: return null
    // A malformed JSON string makes the JSONObject constructor throw JSONException, and nothing
    // here catches it.
    val payload = JSONObject(eventJson).toWritableMap()
    // 30000L is the task timeout in milliseconds, and true lets the task run while the app is in
    // the foreground.
    return HeadlessJsTaskConfig(
      "NitroBackgroundLocationTask",
      payload,
      30000L,
      true,
    )
  }
}
