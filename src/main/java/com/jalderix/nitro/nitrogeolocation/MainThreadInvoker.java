/*
 * Builds a ThreadGuardedInvoker bound to the main looper. Calls already on the main thread run
 * inline, and others are posted to a Handler on the main looper.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handler-backed dispatcher onto the main thread.
 */
public abstract class MainThreadInvoker {
    @NonNull
    public static ThreadGuardedInvoker createMainThreadInvoker() {
        // One Handler is created per invoker and captured by the post lambda, so every action from
        // that invoker enters the same main-looper queue.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new ThreadGuardedInvoker(
                MainThreadInvoker::isMainThread,
                action -> postAction(mainHandler, action)
        );
    }

    private static final boolean isMainThread() {
        // A thread with no looper gets null from myLooper(), so it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static final Unit postAction(Handler handler, Function0<?> action) {
        handler.post(() -> runAction(action));
        return Unit.INSTANCE;
    }

    private static final void runAction(Function0<?> action) {
        action.invoke();
    }
}
