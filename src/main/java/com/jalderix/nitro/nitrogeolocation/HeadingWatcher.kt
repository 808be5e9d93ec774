/*
 * Turns rotation-vector sensor events into Heading values: the magnetic azimuth, a true heading
 * when lastLocation gives a position, accuracy when the sensor reports it, and a timestamp.
 * getHeading and watch both go through listen, which registers one SensorEventListener. A one-shot
 * listener unregisters itself after its first heading, while a watch stays in the token map until
 * unwatch or stopAll removes it.
 */
package com.jalderix.nitro.nitrogeolocation

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import java.util.concurrent.ConcurrentHashMap

/**
 * Compass heading from the device's rotation-vector sensor. A device without that sensor gives a
 * null heading, as the spec allows. [lastLocation] supplies the position for the true heading.
 */
class HeadingWatcher(context: Context, private val lastLocation: () -> Location?) {
  private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
  /**
   * Only watches are stored here; one-shot listeners are not, so stopAll can't cancel one that is
   * still waiting.
   */
  private val watches = ConcurrentHashMap<String, SensorEventListener>()

  /** The next heading the sensor reports, or null at once when there is no sensor. */
  fun getHeading(success: (Heading?) -> Unit) {
    listen(null, success, once = true)
  }

  /** Reports headings that moved at least options.headingFilter degrees from the last one. */
  fun watch(token: String, options: HeadingOptions?, success: (Heading?) -> Unit) {
    listen(token, success, once = false, filter = options?.headingFilter ?: 0.0)
  }

  /** Ends a heading watch; false when the token is not one. */
  fun unwatch(token: String): Boolean {
    val listener = watches.remove(token) ?: return false
    sensorManager.unregisterListener(listener)
    return true
  }

  /** Tokens of the running heading watches. */
  fun tokens(): List<String> = watches.keys.toList()

  /** Ends every heading watch. */
  fun stopAll() = tokens().forEach { unwatch(it) }

  private fun listen(token: String?, success: (Heading?) -> Unit, once: Boolean, filter: Double = 0.0) {
    // With no sensor, success runs at once with null and nothing is registered or stored, so
    // unwatch on that token returns false.
    val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return success(null)
    val listener = object : SensorEventListener {
      private var last: Double? = null

      override fun onSensorChanged(event: SensorEvent) {
        val heading = toHeading(event)
        val previous = last
        // The first event always passes. Later ones pass when they are at least filter degrees
        // from the last reported heading: for example, last 350 and now 5 is 15 apart. A filter of
        // 0 passes all.
        if (previous != null && angleBetween(previous, heading.magneticHeading) < filter) return
        last = heading.magneticHeading
        if (once) sensorManager.unregisterListener(this)
        success(heading)
      }

      override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }
    token?.let { watches[it] = listener }
    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
  }

  /** Azimuth in degrees from north; true heading adds the declination where a position is known. */
  private fun toHeading(event: SensorEvent): Heading {
    val rotation = FloatArray(9)
    val orientation = FloatArray(3)
    // At most the first four values go to getRotationMatrixFromVector; the fifth, the accuracy, is
    // read separately below.
    SensorManager.getRotationMatrixFromVector(rotation, event.values.copyOf(minOf(event.values.size, 4)))
    SensorManager.getOrientation(rotation, orientation)
    // The azimuth runs from -π to π radians; adding 360 and taking the remainder maps it into 0 up
    // to 360, so -90° becomes 270.
    val magnetic = (Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0
    val trueHeading = lastLocation()?.let {
      // Declination comes from the last position and the current time, and east is positive, so
      // 10° magnetic with 5° declination gives 15° true.
      val field = GeomagneticField(it.latitude.toFloat(), it.longitude.toFloat(), it.altitude.toFloat(), System.currentTimeMillis())
      (magnetic + field.declination + 360.0) % 360.0
    }
    // The fifth value, when present, is the heading accuracy in radians (-1 when unknown).
    val accuracy = event.values.getOrNull(4)?.takeIf { it >= 0f }?.let { Math.toDegrees(it.toDouble()) }
    return Heading(magnetic, trueHeading, accuracy, System.currentTimeMillis().toDouble())
  }

  /**
   * The smallest angle between two headings, from 0 to 180. For a=350 and b=5: -345 % 360 is -345,
   * plus 540 is 195, % 360 is 195, minus 180 is 15.
   */
  private fun angleBetween(a: Double, b: Double): Double = Math.abs(((b - a) % 360.0 + 540.0) % 360.0 - 180.0)
}
