/*
 * Lists the outcomes WatchTokenRegistry reports as its registered tokens change.
 */
package com.jalderix.nitro.nitrogeolocation;

public enum WatchState {
    NONE,
    START,
    RESTART,
    STOP;
}
