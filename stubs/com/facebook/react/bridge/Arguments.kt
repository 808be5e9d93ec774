// Stand-in for React Native's Arguments, WritableMap and WritableArray (React Native is the host,
// not served): plain maps and lists that hold what native code hands to JavaScript.
package com.facebook.react.bridge

/** Makes the maps and arrays passed to JavaScript. */
object Arguments {
  @JvmStatic fun createMap(): WritableMap = WritableMap()
  @JvmStatic fun createArray(): WritableArray = WritableArray()
}

/** A string-keyed map of JavaScript values; nested maps and arrays stay as such. */
class WritableMap {
  private val values = LinkedHashMap<String, Any?>()

  fun putNull(key: String) { values[key] = null }
  fun putBoolean(key: String, value: Boolean) { values[key] = value }
  /**
   * In this stub toHashMap gives an Int back as an Int, while React Native's native map stores
   * numbers as doubles and returns them as Double.
   */
  fun putInt(key: String, value: Int) { values[key] = value }
  fun putDouble(key: String, value: Double) { values[key] = value }
  fun putString(key: String, value: String?) { values[key] = value }
  fun putMap(key: String, value: WritableMap?) { values[key] = value }
  fun putArray(key: String, value: WritableArray?) { values[key] = value }

  /** The content as plain Java maps and lists, as JavaScript would see it. */
  fun toHashMap(): HashMap<String, Any?> = values.mapValuesTo(HashMap()) { unwrap(it.value) }

  override fun toString(): String = toHashMap().toString()
}

/** A list of JavaScript values. */
class WritableArray {
  private val values = ArrayList<Any?>()

  fun pushNull() { values.add(null) }
  fun pushBoolean(value: Boolean) { values.add(value) }
  fun pushInt(value: Int) { values.add(value) }
  fun pushDouble(value: Double) { values.add(value) }
  fun pushString(value: String?) { values.add(value) }
  fun pushMap(value: WritableMap?) { values.add(value) }
  fun pushArray(value: WritableArray?) { values.add(value) }

  /** The content as plain Java maps and lists. */
  fun toArrayList(): ArrayList<Any?> = values.mapTo(ArrayList()) { unwrap(it) }

  override fun toString(): String = toArrayList().toString()
}

private fun unwrap(value: Any?): Any? = when (value) {
  is WritableMap -> value.toHashMap()
  is WritableArray -> value.toArrayList()
  else -> value
}
