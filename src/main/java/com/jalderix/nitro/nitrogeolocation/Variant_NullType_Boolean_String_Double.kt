/*
 * Wraps exactly one of four value kinds in a sealed hierarchy, so a `when` over First to Fourth is
 * exhaustive without an else branch.
 */
package com.jalderix.nitro.nitrogeolocation

import com.jalderix.nitro.core.NullType

/**
 * A variant holding either a NullType, a Boolean, a String or a Double.
 */
@f5.a_2
sealed class Variant_NullType_Boolean_String_Double {
  /**
   * Each case is a data class, so two variants are equal only when they are the same case and hold
   * equal values.
   */
  @f5.a_2
  data class First(@f5.a_2 val value: NullType): Variant_NullType_Boolean_String_Double()
  @f5.a_2
  data class Second(@f5.a_2 val `value`: Boolean): Variant_NullType_Boolean_String_Double()
  @f5.a_2
  data class Third(@f5.a_2 val `value`: String): Variant_NullType_Boolean_String_Double()
  @f5.a_2
  data class Fourth(@f5.a_2 val `value`: Double): Variant_NullType_Boolean_String_Double()

  /**
   * The overload is chosen at compile time by the argument's static type. For example,
   * create(true) gives Second(true) and create(1.0) gives Fourth(1.0). create(1) does not compile,
   * because Kotlin does not widen Int to Double.
   */
  companion object {
    @f5.a_2
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Boolean_String_Double = First(value)
    @f5.a_2
    @JvmStatic
    fun create(value: Boolean): Variant_NullType_Boolean_String_Double = Second(value)
    @f5.a_2
    @JvmStatic
    fun create(value: String): Variant_NullType_Boolean_String_Double = Third(value)
    @f5.a_2
    @JvmStatic
    fun create(value: Double): Variant_NullType_Boolean_String_Double = Fourth(value)
  }
}
