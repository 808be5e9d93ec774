/*
 * Runs one location-settings request at a time per instance, keyed by a fresh token for each
 * request. A passing check finishes at once. Otherwise, with an activity, the tracker moves to
 * awaiting, the system location settings open, and a OneShotAction checks again on the next host
 * resume. Every path ends in finish, which completes only while the tracker still holds that
 * token, or in reject, which releases the tracker itself.
 */
package com.jalderix.nitro.nitrogeolocation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.facebook.react.bridge.LifecycleEventListener

/**
 * Checks that the location settings suit the options. When they do not, opens the system's
 * location settings in the host activity and checks again when the host resumes. One request runs
 * at a time (ActiveRequestTracker): a second one is rejected.
 */
class LocationSettingsRequester(private val engine: PositionEngine) {
  private val tracker = ActiveRequestTracker()
  private val context get() = engine.context

  fun request(options: LocationSettingsOptions?, success: (LocationSettingsResult) -> Unit, error: ((LocationError) -> Unit)?) {
    // A fresh object serves as the token and is compared with === on resume, so a late resume from
    // an earlier request cannot finish this one.
    val token = Any()
    if (!tracker.acquire(token)) return reject(error, "A location settings request is already running.")
    // Completes once: a stale or repeated completion finds the tracker past CHECKING/AWAITING.
    val finish = { outcome: LocationSettingsOutcome ->
      if (tracker.beginCompleting(token)) {
        // Released before success runs, so the callback may start a new request.
        tracker.release(token)
        success(LocationSettingsResult(outcome, engine.providerStatus()))
      }
    }
    if (satisfied(options)) return finish(LocationSettingsOutcome.SATISFIED)
    // A failed check is always treated as resolvable, so the outcome turns on whether an activity
    // exists.
    when (actionFor(ResolutionResult.RESOLVABLE)) {
      ResolutionAction.SHOW_RESOLUTION -> showResolution(token, options, finish)
      ResolutionAction.COMPLETE_ACTIVITY_MISSING -> finish(LocationSettingsOutcome.ACTIVITYMISSING)
      ResolutionAction.COMPLETE_UNAVAILABLE -> finish(LocationSettingsOutcome.UNAVAILABLE)
      // finish does not run on this path, so the tracker is released here.
      ResolutionAction.REJECT_REQUEST -> { tracker.release(token); reject(error, "Location settings are not satisfied.") }
    }
  }

  /** What to do with a check's result: show the settings, or complete at once. */
  private fun actionFor(result: ResolutionResult): ResolutionAction = when (result) {
    ResolutionResult.RESOLVABLE -> if (context.currentActivity == null) ResolutionAction.COMPLETE_ACTIVITY_MISSING else ResolutionAction.SHOW_RESOLUTION
    ResolutionResult.SETTINGS_CHANGE_UNAVAILABLE -> ResolutionAction.COMPLETE_UNAVAILABLE
    ResolutionResult.CANCELLED, ResolutionResult.UNEXPECTED -> ResolutionAction.REJECT_REQUEST
  }

  /** Opens the location settings; the next host resume checks again (SATISFIED or CANCELLED). */
  private fun showResolution(token: Any, options: LocationSettingsOptions?, finish: (LocationSettingsOutcome) -> Unit) {
    val resume = OneShotAction()
    val listener = object : LifecycleEventListener {
      override fun onHostResume() = resume.invokePending()
    }
    resume.submit {
      // Removed first, so a later resume cannot run the check again.
      context.removeLifecycleEventListener(listener)
      if (tracker.resumeChecking() === token) {
        finish(if (satisfied(options)) LocationSettingsOutcome.SATISFIED else LocationSettingsOutcome.CANCELLED)
      }
    }
    // The tracker and the listener are set up before the settings screen starts, so the resume
    // that follows it is not missed.
    tracker.beginAwaitingResolution(token)
    context.addLifecycleEventListener(listener)
    try {
      context.currentActivity!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    } catch (e: ActivityNotFoundException) {
      resume.cancel()
      context.removeLifecycleEventListener(listener)
      // No settings screen to show: the settings cannot be changed from here.
      finish(LocationSettingsOutcome.UNAVAILABLE)
    }
  }

  /** Location on, and one of the providers the options' accuracy wants enabled. */
  private fun satisfied(options: LocationSettingsOptions?): Boolean {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val resolution = LocationAccuracyUtils.resolveFromOptions(options?.accuracy, false)
    return LocationManagerCompat.isLocationEnabled(manager) &&
      LocationAccuracyUtils.providersFor(resolution).any { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }
  }

  private fun reject(error: ((LocationError) -> Unit)?, message: String) {
    error?.invoke(LocationUtils.createError(LocationUtils.getSettingsNotSatisfiedCode(), message))
  }
}
