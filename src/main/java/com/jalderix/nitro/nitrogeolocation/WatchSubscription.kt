package com.jalderix.nitro.nitrogeolocation

/**
 * deliveredUpdates starts at zero; deliveredUpdates and deliveryState change after construction.
 */
data class WatchSubscription(
    val token: String,
    val success: (Any?) -> Unit,
    val error: ((Any?) -> Unit)?,
    val options: LocationRequestOptions,
    var deliveredUpdates: Int = 0,
    var deliveryState: WatchDeliveryState? = null,
)
