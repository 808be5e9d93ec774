/*
 * Sends stored background locations to an HTTP endpoint as JSON, either all in one request or one
 * request per location, retrying each request up to the resolved attempt count. sync picks the
 * mode: batch mode reports every id as synced or every id as failed, while per-location mode keeps
 * separate synced and failed lists. Both modes go through openConnection, write the body, read the
 * status, drain the response and disconnect. Waits between attempts use Thread.sleep, so the
 * calling thread blocks for the whole sync.
 */
package app.background

import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncResult
import com.jalderix.nitro.nitrogeolocation.StoredBackgroundLocation

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import kotlin.random.Random

class BackgroundHttpSyncer {
  fun sync(
    sync: BackgroundHttpSyncOptions,
    locations: Array<StoredBackgroundLocation>,
  ): BackgroundHttpSyncResult {
    // When resolveRetryAttempts returns null, nothing is sent and every location id is reported as
    // failed.
    val attempts = resolveRetryAttempts(sync.retry, sync.maxRetries)
      ?:
        return BackgroundHttpSyncResult(
          success = false,
          statusCode = null,
          syncedLocationIds = emptyArray(),
          failedLocationIds = locations.map { it.id }.toTypedArray(),
          error = "maxRetries must be an integer between 0 and 2147483646.",
        )

    // Only an explicit false selects per-location requests; true or null sends one batch.
    if (sync.batch == false) {
      return syncEach(sync, locations, attempts)
    }

    val ids = Array(locations.size) { locations[it].id }
    var error: String? = null
    var status: Int? = null

    // With zero attempts the loop never runs, and the result is a failure with a null status and
    // "HTTP sync failed".
    repeat(attempts) { attempt ->
      try {
        val responseStatus = postLocations(sync, locations)
        status = responseStatus

        // Any 2xx ends the loop at once, and every id counts as synced.
        if (responseStatus in 200 until 300) {
          return BackgroundHttpSyncResult(
            success = true,
            statusCode = responseStatus.toDouble(),
            syncedLocationIds = ids,
            failedLocationIds = emptyArray(),
            error = null,
          )
        }

        // A thrown exception replaces error but leaves status from an earlier attempt, so the
        // final statusCode may come from a different try than the final message.
        error = "HTTP sync failed with status $responseStatus"
      } catch (throwable: Exception) {
        error = throwable.message ?: "HTTP sync failed"
      }

      // No wait follows the last attempt; with 3 attempts, sleeps happen only after attempts 0 and
      // 1.
      if (attempt < attempts - 1) {
        Thread.sleep(retryDelay(attempt))
      }
    }

    return BackgroundHttpSyncResult(
      success = false,
      statusCode = status?.toDouble(),
      syncedLocationIds = emptyArray(),
      failedLocationIds = ids,
      error = error ?: "HTTP sync failed",
    )
  }

  private fun syncEach(
    sync: BackgroundHttpSyncOptions,
    locations: Array<StoredBackgroundLocation>,
    attempts: Int,
  ): BackgroundHttpSyncResult {
    val synced = mutableListOf<String>()
    val failed = mutableListOf<String>()
    var error: String? = null
    var status: Int? = null

    for (location in locations) {
      var locationSynced = false

      // return@repeat only ends the current iteration, so after a success the remaining iterations
      // still run and exit at once through the locationSynced check.
      repeat(attempts) { attempt ->
        if (locationSynced) {
          return@repeat
        }

        try {
          val responseStatus = postLocation(sync, location)
          status = responseStatus

          if (responseStatus in 200 until 300) {
            synced += location.id
            locationSynced = true
            // Returning here also skips the retry sleep after a success.
            return@repeat
          }

          error = "HTTP sync failed with status $responseStatus"
        } catch (throwable: Exception) {
          error = throwable.message ?: "HTTP sync failed"
        }

        if (attempt < attempts - 1) {
          Thread.sleep(retryDelay(attempt))
        }
      }

      if (!locationSynced) {
        failed += location.id
      }
    }

    // statusCode is from the last request overall, which may belong to a location that synced.
    // error is the last message recorded, so if A fails completely and B fails once and then
    // succeeds, the message comes from B's failed try.
    return BackgroundHttpSyncResult(
      success = failed.isEmpty(),
      statusCode = status?.toDouble(),
      syncedLocationIds = synced.toTypedArray(),
      failedLocationIds = failed.toTypedArray(),
      error = if (failed.isEmpty()) null else error ?: "HTTP sync failed",
    )
  }

  private fun postLocation(
    sync: BackgroundHttpSyncOptions,
    location: StoredBackgroundLocation,
  ): Int {
    val connection = openConnection(sync)

    try {
      // Closing the writer flushes the body before responseCode is read.
      OutputStreamWriter(connection.outputStream).use { writer ->
        writer.write(buildLocationPayload(sync, location).toString())
      }

      val status = connection.responseCode
      drainResponse(connection, status)
      return status
    } finally {
      // Runs on both return and exception; the exception still reaches the retry loop in sync or
      // syncEach.
      connection.disconnect()
    }
  }

  private fun postLocations(
    sync: BackgroundHttpSyncOptions,
    locations: Array<StoredBackgroundLocation>,
  ): Int {
    val connection = openConnection(sync)

    try {
      OutputStreamWriter(connection.outputStream).use { writer ->
        writer.write(buildLocationsPayload(sync, locations).toString())
      }

      val status = connection.responseCode
      drainResponse(connection, status)
      return status
    } finally {
      connection.disconnect()
    }
  }

  private fun openConnection(sync: BackgroundHttpSyncOptions): HttpURLConnection {
    return (URL(sync.url).openConnection() as HttpURLConnection).apply {
      // The method is taken from the enum constant's name, with POST when none is set.
      requestMethod = sync.method?.name ?: "POST"
      // Connect and read timeouts are 15 seconds each.
      connectTimeout = 15_000
      readTimeout = 15_000
      doOutput = true
      setRequestProperty("Content-Type", "application/json")
      // Custom headers are set after Content-Type, so a header named Content-Type replaces the
      // JSON default.
      sync.headers?.forEach { (name, value) -> setRequestProperty(name, value) }
    }
  }

  // Reads and discards at most 64 KiB of the response body; failures are ignored.
  private fun drainResponse(connection: HttpURLConnection, status: Int) {
    runCatching {
      // For non-2xx statuses the error stream is read, and it may be null, in which case nothing
      // is read.
      val stream = if (status in 200 until 300) connection.inputStream else connection.errorStream
      stream?.use {
        val buffer = ByteArray(4096)
        var drained = 0

        while (drained < 65_536) {
          val read = it.read(buffer)

          if (read < 0) {
            break
          }

          drained += read
        }
      }
    }
  }

  private fun retryDelay(attempt: Int): Long {
    // Adds 0 to 999 ms of random jitter to the backoff returned by retryBackoffMillis, which is
    // called with the zero-based attempt index, 1,000 and 30,000.
    return retryBackoffMillis(attempt, 1_000L, 30_000L) + Random.nextLong(1_000L)
  }
}
