/*
 * Four result values with no fields or behaviour of their own.
 */
package com.jalderix.nitro.nitrogeolocation;

public enum ResolutionResult {
    RESOLVABLE,
    SETTINGS_CHANGE_UNAVAILABLE,
    CANCELLED,
    UNEXPECTED
}
