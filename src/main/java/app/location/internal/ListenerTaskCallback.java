package app.location.internal;

import api.TaskResults;

import tasks.TaskSource;

final class ListenerTaskCallback extends ListenerCallbackStub {
    final Object listener;
    final TaskSource taskSource;

    ListenerTaskCallback(Object listener, TaskSource taskSource) {
        this.listener = listener;
        this.taskSource = taskSource;
    }

    @Override
    public final void onCallbackResult(CallbackResult locationResult) {
        // The task completes with the stored listener, not with the result. Only the status is
        // taken from locationResult.
        TaskResults.completeTask(locationResult.getStatus(), listener, taskSource);
    }

    @Override
    public final void onComplete() {
    }
}
