package app.location.internal;

import api.TaskResults;

import android.location.Location;

import com.google.android.gms.common.api.Status;

import tasks.TaskSource;

/**
 * Completes the given task with the status and location the service reports.
 */
final class LocationStatusTaskCallback extends LocationStatusCallbackStub {
    final TaskSource taskSource;

    LocationStatusTaskCallback(TaskSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public void onLocationStatus(Status status, Location result) {
        TaskResults.completeTask(status, result, taskSource);
    }
}
