/*
 * Converts Android Address and Location objects into response values: reverse-geocoded addresses,
 * geocoded coordinates and position responses. toGeolocationResponse builds every position
 * response, and the two compat builders call it with no provider override, keeping only part of
 * its result. Address text passes through trimToNull, so blank or whitespace-only values become
 * null. The street and address-line joins also return null when nothing non-blank remains.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.location.Address;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Maps Android framework location types into public response snapshots.
 */
public abstract class AddressLocationMapper {
    /**
     * Trims each line from index 0 through getMaxAddressLineIndex, drops null or blank ones, and
     * joins the rest with a comma and a space. For example, lines "1 A St ", "  " and "Town" give
     * "1 A St, Town". The result is null when the index is negative or every line is blank,
     * because the empty join trims to null.
     */
    @Nullable
    public static String joinAddressLines(@NonNull Address address) {
        if (address.getMaxAddressLineIndex() < 0) {
            return null;  // no address lines
        }
        final List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String trimmedLine = trimToNull(address.getAddressLine(i));
            if (trimmedLine != null) {
                lines.add(trimmedLine);  // each non-blank line
            }
        }
        return trimToNull(String.join(", ", lines));
    }

    /**
     * Either part may be missing because only non-blank trimmed parts are joined. A missing house
     * number yields just the street name, and two missing parts yield null.
     */
    @Nullable
    public static String joinStreetLine(@NonNull Address address) {
        // street line is subThoroughfare (house number) + space + thoroughfare (street name)
        final List<String> parts = new ArrayList<>();
        for (String part : CollectionsKt.listOf(address.getSubThoroughfare(), address.getThoroughfare())) {
            String trimmed = trimToNull(part);
            if (trimmed != null) {
                parts.add(trimmed);
            }
        }
        return trimToNull(String.join(" ", parts));
    }

    /**
     * Trims using Kotlin's whitespace rule (Char.isWhitespace), not String.trim's rule of code
     * points up to U+0020. Null, empty or all-whitespace input returns null.
     */
    @Nullable
    public static String trimToNull(@Nullable String value) {
        CharSequence trimmed = value != null ? StringsKt.trim((CharSequence) value) : null;
        String str = trimmed != null ? trimmed.toString() : null;
        if (str == null || str.length() <= 0) {
            return null;
        }
        return str;
    }

    /**
     * Builds the full response with the provider derived from the location, then keeps only the
     * coordinates and timestamp, dropping the mock flag and provider.
     */
    @NonNull
    public static CompatGeolocationResponse toCompatResponse(@NonNull Location location) {
        GeolocationResponse geo = toGeolocationResponse(location, null);
        return new CompatGeolocationResponse(geo.getCoords(), geo.getTimestamp());
    }

    /**
     * Keeps the coordinates, timestamp and mock flag, and puts UNKNOWN in place of a null
     * provider, so this result never carries a null provider.
     */
    @NonNull
    public static CompatGeolocationResponseWithMetadataInternal toCompatResponseWithMetadata(@NonNull Location location) {
        GeolocationResponse geo = toGeolocationResponse(location, null);
        LocationProviderUsed provider = geo.getProvider();
        return new CompatGeolocationResponseWithMetadataInternal(geo.getCoords(), geo.getTimestamp(), geo.getMocked(), provider == null ? LocationProviderUsed.UNKNOWN : provider);
    }

    /**
     * Returns null unless the address has both latitude and longitude. The third constructor
     * argument is passed as null here.
     */
    @Nullable
    public static GeocodedLocation toGeocodedLocation(@NonNull Address address) {
        if (address.hasLatitude() && address.hasLongitude()) {
            return new GeocodedLocation(address.getLatitude(), address.getLongitude(), null);
        }
        return null;
    }

    /**
     * Accuracy is widened from float to double, and altitude, altitude accuracy, heading and speed
     * are read through LocationFieldReader. A non-null providerOverride replaces the provider that
     * LocationExtensions would derive from the location.
     */
    @NonNull
    public static GeolocationResponse toGeolocationResponse(
            @NonNull Location location,
            @Nullable LocationProviderUsed providerOverride
    ) {
        LocationProviderUsed locationProviderUsed;
        GeolocationCoordinates geolocationCoordinates = new GeolocationCoordinates(
                location.getLatitude(),
                location.getLongitude(),
                LocationFieldReader.altitude(location),
                (double) location.getAccuracy(),
                LocationFieldReader.altitudeAccuracy(location),
                LocationFieldReader.heading(location),
                LocationFieldReader.speed(location));
        // Location.getTime() is UTC epoch milliseconds, widened to double.
        double time = location.getTime();
        boolean isMockLocation = LocationExtensions.isMockLocation(location);
        if (providerOverride == null) {
            locationProviderUsed = LocationExtensions.toProviderUsed(location);
        } else {
            locationProviderUsed = providerOverride;
        }
        return new GeolocationResponse(geolocationCoordinates, time, isMockLocation, locationProviderUsed);
    }

    /**
     * Fills in the default provider override (none) when flagged in the mask.
     */
    @NonNull
    public static GeolocationResponse toGeolocationResponse$default(
            Location location,
            LocationProviderUsed providerOverride,
            int mask,
            Object marker
    ) {
        // Mask 2 flags the second parameter; other bits leave providerOverride as given.
        return toGeolocationResponse(location, (mask & 2) != 0 ? null : providerOverride);
    }

    /**
     * The sub-admin area is used only when getLocality() returns null. A non-null but blank
     * locality is still chosen and then trims to null.
     */
    @NonNull
    public static ReverseGeocodedAddress toReverseGeocodedAddress(@NonNull Address address) {
        String locality = address.getLocality();
        return new ReverseGeocodedAddress(
                trimToNull(address.getCountryName()),
                trimToNull(address.getAdminArea()),
                trimToNull(locality == null ? address.getSubAdminArea() : locality),  // locality, else sub-admin area
                trimToNull(address.getSubLocality()),
                joinStreetLine(address),
                trimToNull(address.getPostalCode()),
                joinAddressLines(address)
        );
    }
}
