/*
 * Turns accuracy options into an AndroidAccuracyResolution and merges several of them into the
 * strongest one. It also maps a resolution to a Play services priority code and to an ordered
 * LocationManager provider list. Granularity maps to Play services granularity constants, and
 * coarse granularity rules out the GPS provider. Each switch throws on any enum value it does not
 * list.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.location.LocationManager;

import com.google.android.gms.location.Granularity;
import com.google.android.gms.location.Priority;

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
     * Ranks modes for merging as HIGH 3, BALANCED 2, LOW 1 and PASSIVE 0; the higher number wins
     * in mergeResolutions.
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

    public static final int granularityLevel(AndroidGranularity granularity) {
        // A null granularity is treated the same as PERMISSION.
        if (granularity == null) {
            return Granularity.GRANULARITY_PERMISSION_LEVEL;
        }
        switch (granularity) {
            case PERMISSION:
                return Granularity.GRANULARITY_PERMISSION_LEVEL;
            case FINE:
                return Granularity.GRANULARITY_FINE;
            case COARSE:
                return Granularity.GRANULARITY_COARSE;
            default:
                throw new n_2();
        }
    }

    public static final int toPriorityCode(AndroidAccuracyResolution resolution) {
        o_2.g(resolution, "<this>");
        ResolutionMode mode = resolution.getMode();
        switch (mode) {
            case HIGH:
                return Priority.PRIORITY_HIGH_ACCURACY;
            case BALANCED:
                return Priority.PRIORITY_BALANCED_POWER_ACCURACY;
            case LOW:
                return Priority.PRIORITY_LOW_POWER;
            case PASSIVE:
                return Priority.PRIORITY_PASSIVE;
            default:
                throw new n_2();
        }
    }

    /**
     * Lists providers in the order to try. BALANCED depends on its source: when derived from
     * highAccuracy false it tries network then GPS, but an explicit BALANCED preset uses network
     * only.
     */
    public static final List<String> providersFor(AndroidAccuracyResolution resolution) {
        o_2.g(resolution, "<this>");
        ResolutionMode mode = resolution.getMode();
        switch (mode) {
            case HIGH:
                return v_2.o(new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER});
            case BALANCED:
                if (resolution.getExplicitPreset() == null) {
                    return v_2.o(new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER});
                }
                return v_2.e(LocationManager.NETWORK_PROVIDER);
            case LOW:
                return v_2.o(new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER});
            case PASSIVE:
                return v_2.e(LocationManager.PASSIVE_PROVIDER);
            default:
                throw new n_2();
        }
    }

    /**
     * Only COARSE restricts anything, and it rejects exactly the GPS provider. With coarse
     * granularity, HIGH's list of GPS and network therefore leaves only network. Null, PERMISSION
     * and FINE allow every provider.
     */
    public static final boolean isProviderAllowed(AndroidGranularity granularity, String provider) {
        o_2.g(provider, "provider");
        if (granularity != null) {
            switch (granularity) {
                case PERMISSION:
                case FINE:
                    break;
                case COARSE:
                    return !o_2.b(provider, LocationManager.GPS_PROVIDER);
                default:
                    throw new n_2();
            }
        }
        return true;
    }

    /**
     * When an android preset is present it fixes the mode and the highAccuracy flag is ignored.
     * With null options or no preset, the flag chooses HIGH or BALANCED. For example, preset LOW
     * with highAccuracy true gives mode LOW.
     */
    public static final AndroidAccuracyResolution resolveFromOptions(LocationAccuracyOptions options, boolean highAccuracy) {
        AndroidAccuracyPreset preset = options != null ? options.getAndroid() : null;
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
     * Keeps the higher-ranked mode. On a tie, a next that carries an explicit preset replaces a
     * current that has none; otherwise current stays. For example, current BALANCED without a
     * preset and next BALANCED with one returns next, while current HIGH and next BALANCED keeps
     * current.
     */
    public static final AndroidAccuracyResolution mergeResolutions(AndroidAccuracyResolution current, AndroidAccuracyResolution next) {
        o_2.g(next, "next");
        if (current == null) {
            return next;
        }
        int currentPriority = modePriority(current.getMode());
        int nextPriority = modePriority(next.getMode());
        if (nextPriority > currentPriority || (nextPriority >= currentPriority && current.getExplicitPreset() == null && next.getExplicitPreset() != null)) {
            return next;
        }
        return current;
    }
}
