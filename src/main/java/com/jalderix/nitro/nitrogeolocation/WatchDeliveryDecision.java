/*
 * Immutable pair returned by WatchDeliveryPolicy.decide. It says whether to deliver a watch update
 * and which WatchDeliveryState to keep as the baseline for the next call. Equality and hashing
 * cover both fields.
 */
package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class WatchDeliveryDecision {
    /**
     * When this is false, decide stores the previous state unchanged as nextState, so the baseline
     * does not move on skipped updates.
     */
    private final boolean shouldDeliver;

    /**
     * decide always supplies a non-null state here; null arises only from direct construction.
     */
    @Nullable
    private final WatchDeliveryState nextState;

    public WatchDeliveryDecision(boolean shouldDeliver, @Nullable WatchDeliveryState nextState) {
        this.shouldDeliver = shouldDeliver;
        this.nextState = nextState;
    }

    @Nullable
    public final WatchDeliveryState getNextState() {
        return this.nextState;
    }

    public final boolean getShouldDeliver() {
        return this.shouldDeliver;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchDeliveryDecision)) {
            return false;
        }
        WatchDeliveryDecision watchDeliveryDecision = (WatchDeliveryDecision) obj;
        if (this.shouldDeliver != watchDeliveryDecision.shouldDeliver) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextState, watchDeliveryDecision.nextState)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null state contributes 0 to the hash.
        int hashCode = Boolean.hashCode(this.shouldDeliver) * 31;
        WatchDeliveryState nextState = this.nextState;
        return hashCode + (nextState == null ? 0 : nextState.hashCode());
    }

    @NonNull
    public String toString() {
        // The label reads AndroidWatchDeliveryDecision rather than the class name.
        return "AndroidWatchDeliveryDecision(shouldDeliver=" + this.shouldDeliver + ", nextState=" + this.nextState + ")";
    }
}
