package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Where and how stored locations are posted: one request for all (unless batch is false), retried
 * with backoff unless retry is false.
 */
@Keep
@DoNotStrip
data class BackgroundHttpSyncOptions(
  @DoNotStrip @Keep val url: String,
  /** POST when unset. */
  @DoNotStrip @Keep val method: BackgroundHttpMethod?,
  @DoNotStrip @Keep val headers: Map<String, String>?,
  @DoNotStrip @Keep val batch: Boolean?,
  @DoNotStrip @Keep val retry: Boolean?,
  /** Retries after the first attempt; 3 when unset. */
  @DoNotStrip @Keep val maxRetries: Double?
)
