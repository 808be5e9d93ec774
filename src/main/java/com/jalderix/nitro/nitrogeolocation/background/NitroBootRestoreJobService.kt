/*
 * Runs BackgroundLocationManager.restoreAfterBoot as a JobScheduler job. scheduleRestore enqueues
 * the job. onStartJob stores the job's parameters as pending and submits the restore to a
 * SerialTaskQueue. The queue's completion callback then calls jobFinished, but only if those
 * parameters are still pending. onStopJob clears the pending parameters and cancels the queue, so
 * a stopped job is never also finished.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

class NitroBootRestoreJobService : JobService() {
  private val taskQueue = SerialTaskQueue()

  /**
   * Volatile makes a clear done in onStopJob visible to whichever thread runs the completion
   * callback.
   */
  @Volatile
  private var pendingParams: JobParameters? = null

  override fun onDestroy() {
    taskQueue.shutdown()
    super.onDestroy()
  }

  override fun onStartJob(params: JobParameters): Boolean {
    pendingParams = params
    taskQueue.submit(
      action = { runRestore(this) },
      onComplete = { result -> finishJobIfPending(this, params, result) },
    )
    // True tells the system the work continues asynchronously until jobFinished is called.
    return true
  }

  override fun onStopJob(params: JobParameters): Boolean {
    if (pendingParams == params) {
      pendingParams = null
      taskQueue.cancel()
    }
    // Returning true asks the system to reschedule the job.
    return true
  }

  companion object {
    /**
     * Schedules the boot restore job; returns whether the scheduler accepted it.
     */
    fun scheduleRestore(context: Context): Boolean {
      val scheduler = context.getSystemService(JobScheduler::class.java) ?: return false
      val info = JobInfo.Builder(
        1313292879,
        ComponentName(context, NitroBootRestoreJobService::class.java),
      )
        .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
        .build()
      // Returns true only for RESULT_SUCCESS. A missing JobScheduler service returns false
      // earlier.
      return scheduler.schedule(info) == JobScheduler.RESULT_SUCCESS
    }

    private fun runRestore(service: NitroBootRestoreJobService): Boolean {
      val context = service.applicationContext
      return BackgroundLocationManager.get(context).restoreAfterBoot()
    }

    private fun finishJobIfPending(
      service: NitroBootRestoreJobService,
      params: JobParameters,
      needsReschedule: Boolean,
    ) {
      if (service.pendingParams === params) {
        service.pendingParams = null
        // The restore result is passed as needsReschedule, so true asks for a retry under the
        // exponential backoff set in scheduleRestore.
        service.jobFinished(params, needsReschedule)
      }
    }
  }
}
