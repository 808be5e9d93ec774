package com.jalderix.nitro.nitrogeolocation;

/**
 * Location acquisition route chosen for a provider.
 */
public enum LocationRoute {
    /**
     * Fused location provider.
     */
    FUSED,

    /**
     * Framework LocationManager.
     */
    PLATFORM,
}
