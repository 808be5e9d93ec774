/*
 * Holds one location watch: its token, callbacks, options and mutable delivery count and state.
 */
package com.jalderix.nitro.nitrogeolocation

import android.location.Location

data class WatchSubscription(
    val token: String,
    val success: (Location) -> Unit,
    val error: ((LocationError) -> Unit)?,
    val options: LocationRequestOptions,
    var deliveredUpdates: Int = 0,
    var deliveryState: WatchDeliveryState? = null,
)
