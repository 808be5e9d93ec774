package com.jalderix.nitro.nitrogeolocation;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs an action on the dispatch thread and blocks the caller until its result is ready.
 */
public final class ThreadGuardedInvoker {
    private final Function0<Boolean> isDispatchThread;

    @NonNull
    private final Function1<? super Function0<?>, Unit> post;

    public ThreadGuardedInvoker(
            @NonNull Function0<Boolean> isDispatchThread,
            @NonNull Function1<? super Function0<?>, Unit> post
    ) {
        this.isDispatchThread = isDispatchThread;
        this.post = post;
    }

    public final <T> T invokeBlocking(@NonNull Function0<? extends T> action) {
        try {
            // On the dispatch thread the action runs inline. Posting and then waiting there would
            // deadlock, since the task could never run.
            if (isDispatchThread.invoke()) {
                return action.invoke();
            }
            final FutureTask<T> task = new FutureTask<>(action::invoke);
            post.invoke((Function0<Unit>) () -> {
                task.run();
                return Unit.INSTANCE;
            });
            // Blocks until the posted task finishes; an exception from the action arrives as an
            // ExecutionException wrapping it, and is thrown unwrapped below, as on the inline path.
            return task.get();
        } catch (ExecutionException wrapped) {
            throw sneakyThrow(wrapped.getCause());
        } catch (Throwable thrown) {
            // checked exceptions from get() propagate unwrapped
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
