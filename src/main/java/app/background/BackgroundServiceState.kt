/*
 * A single volatile flag shared across the process; writes from the service become visible to
 * readers on any thread.
 */
package app.background

/** Whether the foreground location service is running in this process. */
object BackgroundServiceState {
  @Volatile
  private var running = false

  /** Set by the service when it is promoted to the foreground and when it is destroyed. */
  fun update(isRunning: Boolean) {
    running = isRunning
  }

  fun current(): Boolean = running
}
