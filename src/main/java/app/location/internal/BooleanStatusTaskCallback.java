/*
 * Receives a Binder callback carrying a status and a boolean, and completes the held Task with
 * that boolean on success or with an ApiException otherwise.
 */
package app.location.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BooleanStatusTaskCallback extends BooleanStatusCallbackStub {
    final TaskCompletionSource taskSource;

    BooleanStatusTaskCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onBooleanStatus(Status status, boolean result) {
        TaskUtil.setResultOrApiException(status, result, taskSource);
    }
}
