package app.location.internal;

import api.TaskResults;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

import tasks.TaskSource;

/**
 * Completes the given task with the status and availability the service reports.
 */
final class LocationAvailabilityTaskCallback extends LocationAvailabilityStatusCallbackStub {
    final TaskSource taskSource;

    LocationAvailabilityTaskCallback(TaskSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public void onAvailability(Status status, LocationAvailability result) {
        TaskResults.completeTask(status, result, taskSource);
    }
}
