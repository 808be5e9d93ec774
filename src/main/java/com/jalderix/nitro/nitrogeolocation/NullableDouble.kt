package com.jalderix.nitro.nitrogeolocation

/**
 * A coordinate field that may be absent; the nullability sits on each use (NullableDouble?).
 */
typealias NullableDouble = Double
