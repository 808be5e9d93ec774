/*
 * Coordinates a service start by generation number: the starter registers an attempt, the service
 * reports foreground promotion and provider registrations, and the starter blocks in
 * awaitCompletion until success, failure or timeout. tryComplete completes the shared future with
 * null once every required step is flagged, while fail completes it with a throwable. Foreground
 * promotion must be marked before either provider registers, or an IllegalStateException is
 * thrown. Calls for a generation with no entry do nothing or return false, except awaitCompletion,
 * which throws.
 */
package app.background

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class ServiceAttemptRegistry {
  /**
   * completion holds null for success or the failure throwable. The flags are volatile because
   * they are set and read on different threads.
   */
  private data class Attempt(
    val completion: CompletableFuture<Throwable?> = CompletableFuture(),
    val activityRequired: Boolean,
    @Volatile var foregroundPromoted: Boolean = false,
    @Volatile var locationProviderRegistered: Boolean = false,
    @Volatile var activityProviderRegistered: Boolean = false,
  )

  private val attempts = ConcurrentHashMap<Long, Attempt>()

  fun begin(generation: Long, isActivityRequired: Boolean) {
    /**
     * Throws IllegalStateException when the generation already has an entry.
     */
    check(tryBegin(generation, isActivityRequired)) {
      "Service generation $generation is already starting"
    }
  }

  fun tryBegin(generation: Long, isActivityRequired: Boolean): Boolean {
    // With putIfAbsent, two concurrent starts for one generation cannot both succeed.
    return attempts.putIfAbsent(
      generation,
      Attempt(activityRequired = isActivityRequired),
    ) == null
  }

  fun discard(generation: Long) {
    // Removal does not complete the future, so a thread already waiting in awaitCompletion waits
    // until its timeout.
    attempts.remove(generation)
  }

  fun markForegroundPromoted(generation: Long) {
    val attempt = attempts[generation] ?: return
    attempt.foregroundPromoted = true
    tryComplete(attempt)
  }

  fun registerLocationProvider(generation: Long): Boolean {
    val attempt = attempts[generation] ?: return false
    check(attempt.foregroundPromoted) {
      "Service generation $generation registered before foreground promotion"
    }
    attempt.locationProviderRegistered = true
    return tryComplete(attempt)
  }

  fun registerActivityProvider(generation: Long): Boolean {
    val attempt = attempts[generation] ?: return false
    check(attempt.foregroundPromoted) {
      "Service generation $generation registered activity before foreground promotion"
    }
    attempt.activityProviderRegistered = true
    return tryComplete(attempt)
  }

  fun fail(generation: Long, throwable: Throwable) {
    // A future completes only once, so a failure after success is ignored, and a success after
    // failure is too.
    attempts[generation]?.completion?.complete(throwable)
  }

  fun onForegroundServiceStopped(generation: Long) {
    fail(
      generation,
      IllegalStateException("Foreground service stopped before provider registration"),
    )
  }

  fun awaitCompletion(generation: Long, timeoutMilliseconds: Long): Throwable? {
    val attempt = attempts[generation]
      ?: throw IllegalStateException("Service generation $generation was not prepared")

    try {
      // Returns null on success or the failure throwable, and throws TimeoutException when the
      // time runs out.
      return attempt.completion.get(timeoutMilliseconds, TimeUnit.MILLISECONDS)
    } finally {
      // The two-argument remove deletes only this same attempt, so an entry begun again for the
      // generation after a discard stays.
      attempts.remove(generation, attempt)
    }
  }

  private fun tryComplete(attempt: Attempt): Boolean {
    // Without activity required, promotion plus the location provider is enough; with it, all
    // three flags are needed.
    if (!attempt.foregroundPromoted || !attempt.locationProviderRegistered) {
      return false
    }

    if (attempt.activityRequired && !attempt.activityProviderRegistered) {
      return false
    }

    // Returns false when the future was already completed, including by fail, so the register
    // methods return false then too.
    return attempt.completion.complete(null)
  }
}
