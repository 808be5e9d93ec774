/*
 * Pairs each has check with its getter, so callers never read a getter's zero for an absent field.
 * The float getters are widened to double, and the class holds only static helpers.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads the optional fields of a Location: each is null when the location has none.
 */
public abstract class LocationFieldReader {
    @Nullable
    public static Double altitude(@NonNull Location location) {
        return location.hasAltitude() ? location.getAltitude() : null;
    }

    @Nullable
    public static Double altitudeAccuracy(@NonNull Location location) {
        return location.hasVerticalAccuracy() ? (double) location.getVerticalAccuracyMeters() : null;
    }

    @Nullable
    public static Double heading(@NonNull Location location) {
        return location.hasBearing() ? (double) location.getBearing() : null;
    }

    @Nullable
    public static Double speed(@NonNull Location location) {
        return location.hasSpeed() ? (double) location.getSpeed() : null;
    }
}
