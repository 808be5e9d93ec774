/*
 * Routes editor notifications to at most one listener: each emit sends a fixed name with its
 * supplier's payload, and with no listener the safe call skips the supplier, so nothing is
 * computed.
 */
package events

/** Sends the editor's events to its listener, each with the payload its source gives. */
class EventEmitter(
  private val text: () -> String,
  private val selection: () -> String,
  private val state: () -> String,
) {
  /** Receives each event by name with its payload. */
  fun interface Listener {
    fun onEvent(name: String, payload: String)
  }

  var listener: Listener? = null

  fun emitTextChange() {
    listener?.onEvent("textChange", text())
  }

  fun emitSelectionChange() {
    listener?.onEvent("selectionChange", selection())
  }

  fun emitStateChange() {
    listener?.onEvent("stateChange", state())
  }
}
