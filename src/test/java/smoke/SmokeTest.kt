package smoke

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
  @Test
  fun runs() {
    val app = RuntimeEnvironment.getApplication()
    assertEquals("Nitro Geolocation", app.getString(app.applicationInfo.labelRes))
  }
}
