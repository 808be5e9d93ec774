package app.location.internal;

import api.TaskResults;

import com.google.android.gms.common.api.Status;

import tasks.TaskSource;

/**
 * Completes the given task with the status and boolean result the service reports.
 */
final class BooleanStatusTaskCallback extends BooleanStatusCallbackStub {
    final TaskSource taskSource;

    BooleanStatusTaskCallback(TaskSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onBooleanStatus(Status status, boolean result) {
        TaskResults.completeTask(status, result, taskSource);
    }
}
