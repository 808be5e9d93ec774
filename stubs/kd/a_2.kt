// Obfuscated name of a library type (Kotlin's no-argument function); a lambda converts to it.
package kd

/** An action with no arguments and no result. */
fun interface a_2 {
  fun invoke()
}
