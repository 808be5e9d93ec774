/*
 * Lists three granularity levels, each carrying a fixed Int code from 0 to 2.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

@Keep
@a_2
enum class AndroidGranularity(@Keep @a_2 val value: Int) {
    PERMISSION(0),
    COARSE(1),
    FINE(2);

    companion object
}
