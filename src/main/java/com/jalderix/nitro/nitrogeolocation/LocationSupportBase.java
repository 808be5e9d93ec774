/*
 * Empty abstract base type with no members of its own.
 */
package com.jalderix.nitro.nitrogeolocation;

public abstract class LocationSupportBase {
}
