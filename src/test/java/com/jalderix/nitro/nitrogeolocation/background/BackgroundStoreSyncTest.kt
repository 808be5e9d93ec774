/*
 * Robolectric tests for the background module's stored-location and stored-event queries, listener
 * delivery, the headless-task fallback, and HTTP sync. Each test gets a fresh BackgroundHost,
 * calls startAndFeed so that rows exist, then calls the hybrid's promise methods and settles each
 * one through the host. A local HttpServer stands in for the sync endpoint. It records each posted
 * JSON body in received and answers with the next queued status, or 200 when the queue is empty,
 * so a test queues failure codes before syncing to script failures and retries.
 */
package com.jalderix.nitro.nitrogeolocation.background

import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.jalderix.nitro.nitrogeolocation.AndroidForegroundServiceOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundEventEnvelope
import com.jalderix.nitro.nitrogeolocation.BackgroundEventType
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundLocation
import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundEventsOptions
import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundLocationsOptions
import com.jalderix.nitro.nitrogeolocation.LocationError
import com.jalderix.nitro.nitrogeolocation.LocationErrorCode
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class BackgroundStoreSyncTest {
  private val host = BackgroundHost()
  private val hybrid = host.hybrid
  /**
   * The list is synchronized because the server handler adds to it on the server's own thread
   * while the test thread reads it.
   */
  private val received = Collections.synchronizedList(mutableListOf<JSONObject>())
  private var statuses = ArrayDeque<Int>()
  /**
   * Binding port 0 lets the system pick a free port, which sync reads back from server.address.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/locations") { exchange ->
      received += JSONObject(exchange.requestBody.readBytes().decodeToString())
      val status = synchronized(statuses) { statuses.removeFirstOrNull() ?: 200 }
      // A length of -1 sends the status with no response body.
      exchange.sendResponseHeaders(status, -1)
      exchange.close()
    }
    start()
  }

  @After
  fun tearDown() = server.stop(0)

  /**
   * Arguments are passed in the order GetStoredBackgroundLocationsOptions expects (limit, since,
   * includeDelivered, includeSynced). A null leaves that filter at the module's default.
   */
  private fun locations(includeDelivered: Boolean? = null, includeSynced: Boolean? = null, limit: Double? = null, since: Double? = null) =
    host.settle(hybrid.getStoredBackgroundLocations(GetStoredBackgroundLocationsOptions(limit, since, includeDelivered, includeSynced)))

  /**
   * The URL points at this test's server and the request carries a bearer Authorization header.
   * The arguments fill the batch, retry and maxRetries slots.
   */
  private fun sync(batch: Boolean?, retry: Boolean?, maxRetries: Double?) = BackgroundHttpSyncOptions(
    "http://127.0.0.1:${server.address.port}/locations", null, mapOf("Authorization" to "Bearer t"), batch, retry, maxRetries,
  )

  private fun startAndFeed(count: Int, sync: BackgroundHttpSyncOptions? = null) {
    host.settle(hybrid.startBackgroundLocation(host.options(sync = sync)))
    // Fixes i = 0, 1, 2 get latitudes 52, 53, 54 and times 1000, 2000 and 3000, and the tests
    // below expect their ids to be "1", "2" and "3".
    repeat(count) { host.feed(host.location(52.0 + it, 4.0).apply { time = 1000L * (it + 1) }) }
  }

  @Test
  fun storedLocationsAndEventsAreFilteredMarkedAndCleared() {
    startAndFeed(3)
    // A limit of 2 returns ids 1 and 2, the first two rows in order.
    assertEquals(listOf("1", "2"), locations(limit = 2.0).map { it.id })
    // With since = 2000, the fix stamped exactly 2000 is included, so the result is ids 2 and 3.
    assertEquals(listOf("2", "3"), locations(since = 2000.0).map { it.id })
    host.settle(hybrid.markStoredBackgroundLocationsDelivered(arrayOf("1")))
    host.settle(hybrid.clearStoredBackgroundLocations(arrayOf("2")))
    // Row 1 is now delivered and row 2 is deleted. The default query hides delivered rows, so only
    // row 3 remains.
    assertEquals(listOf("3"), locations().map { it.id })
    // includeDelivered brings row 1 back, but row 2 stays gone because clearing deleted it.
    assertEquals(listOf("1", "3"), locations(includeDelivered = true).map { it.id })
    assertTrue(locations(includeDelivered = true).first().deliveredToJS)

    host.tapAction("Pause")
    host.tapAction("Pause")
    val events = host.settle(hybrid.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(null, null, null, null)))
    assertEquals(listOf("pause", "pause"), events.map { it.event.actionId })
    // Filtering on ERROR leaves out the two notification-action events.
    assertTrue(host.settle(hybrid.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(arrayOf(BackgroundEventType.ERROR), null, null, null))).isEmpty())
    host.settle(hybrid.markStoredBackgroundEventsDelivered(arrayOf(events[0].id)))
    host.settle(hybrid.clearStoredBackgroundEvents(arrayOf(events[1].id)))
    assertTrue(host.settle(hybrid.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(null, null, null, null))).isEmpty())
    // Setting the last option to true brings back only the delivered event, since the other event
    // was cleared.
    assertEquals(1, host.settle(hybrid.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(null, null, null, true))).size)
  }

  @Test
  fun listenersGetEachDeliveryUntilRemoved() {
    val locations = mutableListOf<BackgroundLocation>()
    val events = mutableListOf<BackgroundEventEnvelope>()
    val errors = mutableListOf<LocationError>()
    // The tokens returned here are what the remove calls take. The error listener is never
    // removed.
    val locationToken = hybrid.addBackgroundLocationListener { locations += it }
    val eventToken = hybrid.addBackgroundEventListener { events += it }
    hybrid.addBackgroundErrorListener { errors += it }
    startAndFeed(1)
    host.tapAction("Pause")
    assertEquals(1, locations.size)
    assertEquals(BackgroundEventType.NOTIFICATIONACTION, events.single().type)

    hybrid.removeBackgroundLocationListener(locationToken)
    hybrid.removeBackgroundEventListener(eventToken)
    // With both listeners removed, this fix and the tap below leave the counts at 1.
    host.feed(host.location(53.0, 5.0))
    host.tapAction("Pause")
    assertEquals(1, locations.size)
    assertEquals(1, events.size)

    // An unparsable notification colour fails the service's start: the error reaches its listener.
    val broken = host.options().let { it.copy(android = it.android!!.copy(foregroundService = it.android!!.foregroundService.copy(notificationColor = "red-ish"))) }
    // The failed start rejects its promise and sends exactly one INTERNALERROR to the error
    // listener.
    assertTrue(runCatching { host.settle(hybrid.startBackgroundLocation(broken)) }.isFailure)
    assertEquals(LocationErrorCode.INTERNALERROR, errors.single().code)
  }

  @Test
  fun eventsWithoutListenersStartTheHeadlessTask() {
    val tasks = mutableListOf<HeadlessJsTaskConfig>()
    // The hook collects each task config instead of starting a JS task. It is reset in finally so
    // later tests see the default again.
    HeadlessJsTaskService.taskStarter = { tasks += it }
    try {
      // No listeners are registered, so the tap's event has no listener to go to.
      startAndFeed(0)
      host.tapAction("Pause")
    } finally {
      HeadlessJsTaskService.taskStarter = null
    }
    // single requires exactly one start of the headless service. Its "event" extra holds the event
    // as JSON.
    val headless = host.startedServices.single { it.component?.className == NitroBackgroundHeadlessTaskService::class.java.name }
    assertEquals("NOTIFICATIONACTION", JSONObject(headless.getStringExtra("event")!!).getString("type"))
    assertEquals("NitroBackgroundLocationTask", tasks.single().taskKey)
    assertEquals("pause", tasks.single().data.toHashMap()["actionId"])
  }

  @Test
  fun syncPostsUnsyncedLocationsRetryingAndMarksThem() {
    // With one retry allowed, the first POST gets 503 and the retry gets the default 200. That
    // makes two requests, each carrying both locations in its "locations" array.
    statuses += 503
    startAndFeed(2, sync(null, null, 1.0))
    val result = host.settle(hybrid.syncStoredLocations())
    assertTrue(result.success)
    assertArrayEquals(arrayOf("1", "2"), result.syncedLocationIds)
    assertEquals(2, received.size)
    assertEquals(2, received.last().getJSONArray("locations").length())
    // With includeSynced = false the query is empty, so both rows were marked synced.
    assertTrue(locations(includeSynced = false).isEmpty())
  }

  @Test
  fun failingSyncKeepsRowsUnsyncedAndRejectedMaxRetriesSendsNothing() {
    // With batch and retry both off, the sync makes two requests. Both get 500, so both rows stay
    // unsynced.
    statuses += listOf(500, 500)
    startAndFeed(2, sync(false, false, null))
    val failed = host.settle(hybrid.syncStoredLocations())
    assertFalse(failed.success)
    assertEquals(500.0, failed.statusCode!!, 0.0)
    assertArrayEquals(arrayOf("1", "2"), failed.failedLocationIds)
    assertEquals(2, locations(includeSynced = false).size)

    // A maxRetries of 1.5 is not an integer. The next sync is refused before it sends anything, so
    // received still holds the two earlier bodies.
    host.settle(hybrid.configureBackgroundLocation(host.options(sync = sync(null, true, 1.5))))
    val rejected = host.settle(hybrid.syncStoredLocations())
    assertEquals("maxRetries must be an integer between 0 and 2147483646.", rejected.error)
    assertArrayEquals(arrayOf("1", "2"), rejected.failedLocationIds)
    assertEquals(2, received.size)
  }
}
