package com.jalderix.nitro.nitrogeolocation;

import android.location.Location;
import android.os.Build;

import ld.o_2;

public abstract class LocationExtensions {
    public static final boolean isMockLocation(Location $this$isMockLocation) {
        o_2.g($this$isMockLocation, "<this>");
        // isMock() exists only from API 31. Older releases fall back to isFromMockProvider(),
        // which is deprecated from that level on.
        if (Build.VERSION.SDK_INT >= 31) {
            return $this$isMockLocation.isMock();
        }
        return $this$isMockLocation.isFromMockProvider();
    }

    public static final LocationProviderUsed toProviderUsed(Location $this$toProviderUsed) {
        o_2.g($this$toProviderUsed, "<this>");
        String provider = $this$toProviderUsed.getProvider();
        if (provider == null) {
            return LocationProviderUsed.UNKNOWN;
        }
        // Names match exactly and case-sensitively. Any other name, like null, maps to UNKNOWN.
        switch (provider) {
            case "fused":
                return LocationProviderUsed.FUSED;
            case "network":
                return LocationProviderUsed.NETWORK;
            case "gps":
                return LocationProviderUsed.GPS;
            case "passive":
                return LocationProviderUsed.PASSIVE;
        }
        return LocationProviderUsed.UNKNOWN;
    }
}
