// Stand-in for the Nitro core's NullType (Nitro is the host's native bridge, not served).
package com.jalderix.nitro.core

/** JavaScript's null as a value of its own. */
object NullType
