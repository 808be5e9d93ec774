package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;

/**
 * Selects FLP or framework LocationManager for a single acquisition.
 */
public abstract class ProviderFallbackRouter {
    /**
     * Forwards to [runWithPlatformFallback].
     */
    public static void runWithFusedFallback(
            @NonNull LocationProvider provider,
            @NonNull Function0<?> runPlatformFallback,
            @NonNull Function0<?> failWithoutFallback
    ) {
        runWithPlatformFallback(provider, runPlatformFallback, failWithoutFallback);
    }

    /**
     * Runs [runPlatformFallback] for the platform route and [failWithoutFallback] for the fused route
     * resolved for [provider].
     */
    public static void runWithPlatformFallback(
            @NonNull LocationProvider provider,
            @NonNull Function0<?> runPlatformFallback,
            @NonNull Function0<?> failWithoutFallback
    ) {
        dispatchRoute(provider, runPlatformFallback, failWithoutFallback);
    }

    /**
     * Shared by runWithPlatformFallback and dispatchFallback. At most one action is invoked,
     * synchronously on the caller's thread, and its result is discarded.
     */
    private static void dispatchRoute(
            @NonNull LocationProvider provider,
            @NonNull Function0<?> runPlatformFallback,
            @NonNull Function0<?> failWithoutFallback
    ) {
        final LocationRoute route = resolveRoute(provider);
        // No default branch: a route outside these two cases runs neither action.
        switch (route) {
            case PLATFORM:
                runPlatformFallback.invoke();
                break;
            case FUSED:
                failWithoutFallback.invoke();
                break;
        }
    }

    /**
     * Runs the action matching the route resolved for [provider].
     */
    public static void dispatchFallback(
            @NonNull LocationProvider provider,
            @NonNull Function0<?> runPlatformFallback,
            @NonNull Function0<?> failWithoutFallback
    ) {
        dispatchRoute(provider, runPlatformFallback, failWithoutFallback);
    }

    /**
     * Resolves the route for the requested provider; this is always the platform route.
     */
    @NonNull
    public static LocationRoute resolveRoute(@NonNull LocationProvider provider) {
        return LocationRoute.PLATFORM;
    }

    /**
     * Maps a provider to a route, using the fused route only when it is available and the
     * provider is not the Android platform one.
     */
    @NonNull
    public static LocationRoute selectRoute(
            @NonNull LocationProvider provider,
            boolean isFusedAvailable
    ) {
        // ANDROID_PLATFORM always maps to PLATFORM. Any other provider gets FUSED only when
        // isFusedAvailable is true, so (other provider, false) yields PLATFORM.
        return provider == LocationProvider.ANDROID_PLATFORM
                ? LocationRoute.PLATFORM
                : isFusedAvailable ? LocationRoute.FUSED : LocationRoute.PLATFORM;
    }
}
