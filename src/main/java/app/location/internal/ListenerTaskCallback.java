/*
 * Completes a Task from a Binder callback result. On a successful status the Task receives the
 * stored listener object, otherwise an ApiException.
 */
package app.location.internal;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ListenerTaskCallback extends ListenerCallbackStub {
    final Object listener;
    final TaskCompletionSource taskSource;

    ListenerTaskCallback(Object listener, TaskCompletionSource taskSource) {
        this.listener = listener;
        this.taskSource = taskSource;
    }

    @Override
    public final void onCallbackResult(CallbackResult locationResult) {
        // Only the status of the result is used; the Task's value is always the stored listener
        // object.
        TaskUtil.setResultOrApiException(locationResult.getStatus(), listener, taskSource);
    }

    @Override
    public final void onComplete() {
    }
}
