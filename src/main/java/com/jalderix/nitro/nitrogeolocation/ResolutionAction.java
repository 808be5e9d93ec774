/*
 * Enumerates four actions with no fields or behaviour of their own.
 */
package com.jalderix.nitro.nitrogeolocation;

public enum ResolutionAction {
    SHOW_RESOLUTION,
    COMPLETE_UNAVAILABLE,
    COMPLETE_ACTIVITY_MISSING,
    REJECT_REQUEST
}
