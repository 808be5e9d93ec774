/*
 * Declares the phases in progress order, so ordinal order matches the order of the steps.
 */
package com.jalderix.nitro.nitrogeolocation;

/**
 * The steps of a settings request in ActiveRequestTracker: checking the settings, waiting for the
 * user's resolution, then completing.
 */
public enum RequestPhase {
    CHECKING,
    AWAITING_RESOLUTION,
    COMPLETING
}
