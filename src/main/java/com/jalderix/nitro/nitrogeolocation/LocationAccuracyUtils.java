package com.jalderix.nitro.nitrogeolocation;

import android.location.LocationManager;

import Wc.n_2;

import Xc.v_2;

import java.util.List;

import ld.o_2;

/**
 * Aturan akurasi sederhana
 *
 * Gabungkan request
 *     pilih mode terbaik
 *
 * Coarse batasi sumber
 *     tolak provider gps kalau coarse
 */
public abstract class LocationAccuracyUtils {
    /**
     * Ranks modes for mergeResolutions: HIGH 3, BALANCED 2, LOW 1, PASSIVE 0. A higher value wins.
     */
    private static final int modePriority(ResolutionMode mode) {
        switch (mode) {
            case HIGH:
                return 3;
            case BALANCED:
                return 2;
            case LOW:
                return 1;
            case PASSIVE:
                return 0;
            default:
                throw new n_2();
        }
    }

    /**
     * Null and PERMISSION both give 0 and so rank equal. FINE 2 outranks COARSE 1.
     */
    public static final int granularityLevel(AndroidGranularity $this$granularityLevel) {
        if ($this$granularityLevel == null) {
            return 0;
        }
        switch ($this$granularityLevel) {
            case PERMISSION:
                return 0;
            case FINE:
                return 2;
            case COARSE:
                return 1;
            default:
                throw new n_2();
        }
    }

    public static final int toPriorityCode(AndroidAccuracyResolution $this$toPriorityCode) {
        o_2.g($this$toPriorityCode, "<this>");
        ResolutionMode mode = $this$toPriorityCode.getMode();
        switch (mode) {
            case HIGH:
                return com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY;
            case BALANCED:
                return com.google.android.gms.location.Priority.PRIORITY_BALANCED_POWER_ACCURACY;
            case LOW:
                return com.google.android.gms.location.Priority.PRIORITY_LOW_POWER;
            case PASSIVE:
                return com.google.android.gms.location.Priority.PRIORITY_PASSIVE;
            default:
                throw new n_2();
        }
    }

    /**
     * The list is in preference order. BALANCED derived from highAccuracy=false may still fall
     * back to GPS. An explicit BALANCED preset limits it to the network provider only.
     */
    public static final List providersFor(AndroidAccuracyResolution $this$providersFor) {
        o_2.g($this$providersFor, "<this>");
        ResolutionMode mode = $this$providersFor.getMode();
        switch (mode) {
            case HIGH:
                return v_2.o(new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER});
            case BALANCED:
                if ($this$providersFor.getExplicitPreset() == null) {
                    return v_2.o(new String[]{android.location.LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER});
                }
                return v_2.e(LocationManager.NETWORK_PROVIDER);
            case LOW:
                return v_2.o(new String[]{android.location.LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER});
            case PASSIVE:
                return v_2.e(LocationManager.PASSIVE_PROVIDER);
            default:
                throw new n_2();
        }
    }

    /**
     * Only COARSE restricts providers: it rejects GPS and allows any other name. Null, PERMISSION
     * and FINE allow every provider.
     */
    public static final boolean isProviderAllowed(AndroidGranularity $this$isProviderAllowed, String provider) {
        o_2.g(provider, "provider");
        if ($this$isProviderAllowed != null) {
            switch ($this$isProviderAllowed) {
                case PERMISSION:
                case FINE:
                    break;
                case COARSE:
                    return o_2.b(provider, android.location.LocationManager.GPS_PROVIDER) ^ true;
                default:
                    throw new n_2();
            }
        }
        return true;
    }

    /**
     * An Android preset in the options overrides highAccuracy. Without one, or with null options,
     * true gives HIGH and false gives BALANCED. The preset is kept so providersFor can tell an
     * explicit BALANCED from a derived one.
     */
    public static final AndroidAccuracyResolution resolveFromOptions(LocationAccuracyOptions $this$resolveFromOptions, boolean highAccuracy) {
        AndroidAccuracyPreset preset = $this$resolveFromOptions != null ? $this$resolveFromOptions.getAndroid() : null;
        ResolutionMode mode;
        if (preset == null) {
            mode = highAccuracy ? ResolutionMode.HIGH : ResolutionMode.BALANCED;
        } else {
            switch (preset) {
                case HIGH:
                    mode = ResolutionMode.HIGH;
                    break;
                case BALANCED:
                    mode = ResolutionMode.BALANCED;
                    break;
                case LOW:
                    mode = ResolutionMode.LOW;
                    break;
                case PASSIVE:
                    mode = ResolutionMode.PASSIVE;
                    break;
                default:
                    throw new n_2();
            }
        }
        return new AndroidAccuracyResolution(mode, preset);
    }

    /**
     * A null current result returns next. Otherwise the higher mode wins, and on a tie an explicit
     * preset replaces a derived one. Example: derived BALANCED plus explicit BALANCED gives next.
     * HIGH plus LOW keeps HIGH.
     */
    public static final AndroidAccuracyResolution mergeResolutions(AndroidAccuracyResolution $this$mergeResolutions, AndroidAccuracyResolution next) {
        o_2.g(next, "next");
        if ($this$mergeResolutions == null) {
            return next;
        }
        int currentPriority = modePriority($this$mergeResolutions.getMode());
        int nextPriority = modePriority(next.getMode());
        if (nextPriority > currentPriority || (nextPriority >= currentPriority && $this$mergeResolutions.getExplicitPreset() == null && next.getExplicitPreset() != null)) {
            return next;
        }
        return $this$mergeResolutions;
    }
}
