/*
 * Two helpers on android Location: mock detection that picks the API the running SDK offers, and a
 * mapping from the provider name to LocationProviderUsed.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import ld.o_2;

public abstract class LocationExtensions {
    public static final boolean isMockLocation(Location location) {
        o_2.g(location, "<this>");
        // isMock exists from Android 12 (S) onward; older releases fall back to
        // isFromMockProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        }
        return location.isFromMockProvider();
    }

    public static final LocationProviderUsed toProviderUsed(Location location) {
        o_2.g(location, "<this>");
        String provider = location.getProvider();
        // This check must come first because a switch on a null String throws
        // NullPointerException. Any name other than the four listed also ends at UNKNOWN.
        if (provider == null) {
            return LocationProviderUsed.UNKNOWN;
        }
        switch (provider) {
            case LocationManager.FUSED_PROVIDER:
                return LocationProviderUsed.FUSED;
            case LocationManager.NETWORK_PROVIDER:
                return LocationProviderUsed.NETWORK;
            case LocationManager.GPS_PROVIDER:
                return LocationProviderUsed.GPS;
            case LocationManager.PASSIVE_PROVIDER:
                return LocationProviderUsed.PASSIVE;
        }
        return LocationProviderUsed.UNKNOWN;
    }
}
