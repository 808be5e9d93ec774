/*
 * Immutable value holding the position and time of the last delivered watch update.
 * WatchDeliveryPolicy.decide uses it as the baseline when judging the next fix.
 */
package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WatchDeliveryState {

    private final double latitude;
    private final double longitude;
    /**
     * decide subtracts this from the next update's time to test the minimum interval.
     */
    private final long elapsedRealtimeMillis;

    public WatchDeliveryState(double latitude, double longitude, long elapsedRealtimeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public final long getElapsedRealtimeMillis() {
        return this.elapsedRealtimeMillis;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchDeliveryState)) {
            return false;
        }
        WatchDeliveryState watchDeliveryState = (WatchDeliveryState) obj;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This matches Double.hashCode, so equal states hash alike.
        if (Double.compare(this.latitude, watchDeliveryState.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, watchDeliveryState.longitude) != 0) {
            return false;
        }
        if (this.elapsedRealtimeMillis != watchDeliveryState.elapsedRealtimeMillis) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the three fields with the usual multiplier of 31, in declaration order.
        return (((Double.hashCode(this.latitude) * 31) + Double.hashCode(this.longitude)) * 31) + Long.hashCode(this.elapsedRealtimeMillis);
    }

    @NonNull
    public String toString() {
        // The label reads AndroidWatchDeliveryState rather than the class name.
        return "AndroidWatchDeliveryState(latitude=" + this.latitude + ", longitude=" + this.longitude + ", elapsedRealtimeMillis=" + this.elapsedRealtimeMillis + ")";
    }
}
