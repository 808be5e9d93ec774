/*
 * Four accuracy modes, which LocationAccuracyUtils ranks from HIGH highest down to PASSIVE.
 */
package com.jalderix.nitro.nitrogeolocation;

public enum ResolutionMode {
    HIGH,
    BALANCED,
    LOW,
    PASSIVE
}
