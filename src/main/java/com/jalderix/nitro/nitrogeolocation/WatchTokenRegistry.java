/*
 * Tracks watch tokens and their requests in insertion order, and reports through WatchState
 * whether updates must start, restart or stop as tokens come and go. register returns START for
 * the first token and RESTART otherwise, while unregister and clear report STOP once the map is
 * emptied. The backing map is a plain LinkedHashMap with no locking.
 */
package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class WatchTokenRegistry<T> {
    private final LinkedHashMap<String, T> tokens = new LinkedHashMap<>();

    @NonNull
    public final WatchState register(@NonNull String token, @Nullable T request) {
        boolean wasIdle = tokens.isEmpty();
        tokens.put(token, request);
        return wasIdle ? WatchState.START : WatchState.RESTART;
    }

    @NonNull
    public final WatchState clear() {
        if (tokens.isEmpty()) {
            return WatchState.NONE;
        }
        tokens.clear();
        return WatchState.STOP;
    }

    @NonNull
    public final WatchState unregister(@NonNull String token) {
        // A null result means the token was absent or mapped to a null request. In both cases NONE
        // is returned without consulting currentState().
        T removed = tokens.remove(token);
        return removed == null ? WatchState.NONE : currentState();
    }

    public final boolean unregisterIfMatches(@NonNull String token, @Nullable T expectedRequest) {
        T existing = tokens.get(token);
        // Compares by reference, so only the exact request object stored for the token removes it.
        // An absent token matches a null expectedRequest, and the method returns true.
        if (existing != expectedRequest) {
            return false;
        }
        tokens.remove(token);
        return true;
    }

    @NonNull
    public final WatchState currentState() {
        return tokens.isEmpty() ? WatchState.STOP : WatchState.RESTART;
    }

    public final void deliverAll(@NonNull Function2<? super String, ? super T, ?> deliveries) {
        // Iterates over a copy of the entries, so deliveries may register or unregister tokens
        // without a ConcurrentModificationException. Each token is looked up again and skipped if
        // an earlier delivery removed it or replaced its request.
        for (Map.Entry<String, T> entry : CollectionsKt.toList(tokens.entrySet())) {
            String token = entry.getKey();
            T expectedRequest = entry.getValue();
            T currentRequest = tokens.get(token);
            if (currentRequest == expectedRequest) {
                deliveries.invoke(token, expectedRequest);
            }
        }
    }

    public final boolean isIdle() {
        return tokens.isEmpty();
    }

    @NonNull
    public final List<String> getTokens() {
        // Returns a copy, so later changes to the registry do not show in it.
        return CollectionsKt.toList(tokens.keySet());
    }

    @NonNull
    public final List<T> getValues() {
        return CollectionsKt.toList(tokens.values());
    }
}
