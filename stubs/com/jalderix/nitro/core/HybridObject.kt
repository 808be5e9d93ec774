// Stand-in for the Nitro core's HybridObject (Nitro is the host's native bridge, not served). The
// native part is never created here: createCxxPart is left to the subclass and initHybrid is
// never called, so hybrid objects run on a JVM without their C++ side.
package com.jalderix.nitro.core

import com.facebook.jni.HybridData

abstract class HybridObject {
  /** The object's native counterpart; only the native bridge creates and initialises it. */
  protected abstract fun createCxxPart(): CxxPart

  /** The C++ side of a hybrid object, bound to its Kotlin side. */
  abstract class CxxPart(val javaPart: HybridObject) {
    abstract fun initHybrid(): HybridData
  }
}
