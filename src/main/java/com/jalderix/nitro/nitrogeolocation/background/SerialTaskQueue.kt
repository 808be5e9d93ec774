package com.jalderix.nitro.nitrogeolocation.background

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runs submitted actions one at a time on its own thread, each followed by its onComplete. */
class SerialTaskQueue {
  private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "nitro-background-tasks") }
  private val pending = CopyOnWriteArrayList<Future<*>>()

  /** Queues action; onComplete gets its result on the same thread, unless cancelled first. */
  fun <T> submit(action: () -> T, onComplete: (T) -> Unit) {
    synchronized(this) {
      pending.removeAll { it.isDone }
      pending += executor.submit {
        val result = action()
        if (!Thread.currentThread().isInterrupted) onComplete(result)
      }
    }
  }

  /** Cancels queued actions and interrupts the running one. */
  fun cancel() {
    synchronized(this) {
      pending.forEach { it.cancel(true) }
      pending.clear()
    }
  }

  /** Stops the thread; queued actions are dropped. */
  fun shutdown() {
    executor.shutdownNow()
  }
}
