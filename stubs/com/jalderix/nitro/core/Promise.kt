// Stand-in for the Nitro core's Promise (Nitro is the host's native bridge, not served): settles
// once with a value or an error and hands it to every listener, before or after it settled.
package com.jalderix.nitro.core

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class Promise<T> {
  private val settled = CountDownLatch(1)
  private val listeners = ArrayList<() -> Unit>()
  private var result: T? = null
  private var error: Throwable? = null
  private var done = false

  /** Settles with value; later settles are ignored. */
  fun resolve(value: T) = settle { result = value }

  /** Settles with error; later settles are ignored. */
  fun reject(error: Throwable) = settle { this.error = error }

  /** Runs listener with the value once resolved. */
  fun then(listener: (T) -> Unit): Promise<T> = onSettled {
    @Suppress("UNCHECKED_CAST")
    if (error == null) listener(result as T)
  }

  /** Runs listener with the error once rejected. */
  fun catch(listener: (Throwable) -> Unit): Promise<T> = onSettled { error?.let(listener) }

  /** Blocks until settled: the value, or the error thrown. */
  fun await(timeoutMs: Long = 10_000): T {
    if (!settled.await(timeoutMs, TimeUnit.MILLISECONDS)) throw TimeoutException("Promise not settled")
    error?.let { throw it }
    @Suppress("UNCHECKED_CAST")
    return result as T
  }

  private fun settle(store: () -> Unit) {
    val toRun = synchronized(this) {
      if (done) return
      store()
      done = true
      ArrayList(listeners).also { listeners.clear() }
    }
    settled.countDown()
    toRun.forEach { it() }
  }

  private fun onSettled(listener: () -> Unit): Promise<T> {
    val now = synchronized(this) { done.also { if (!it) listeners.add(listener) } }
    if (now) listener()
    return this
  }

  companion object {
    private val background = Executors.newCachedThreadPool { Thread(it, "nitro-promise").apply { isDaemon = true } }

    /** Already resolved with value. */
    fun <T> resolved(value: T): Promise<T> = Promise<T>().apply { resolve(value) }

    /** Already rejected with error. */
    fun <T> rejected(error: Throwable): Promise<T> = Promise<T>().apply { reject(error) }

    /** Runs block on a background thread; resolves with its result or rejects with what it throws. */
    fun <T> async(block: () -> T): Promise<T> {
      val promise = Promise<T>()
      background.execute {
        try {
          promise.resolve(block())
        } catch (error: Throwable) {
          promise.reject(error)
        }
      }
      return promise
    }
  }
}
