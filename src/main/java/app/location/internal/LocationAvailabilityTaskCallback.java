/*
 * Completes the held Task with the received LocationAvailability when the status is successful, or
 * fails it with an ApiException built from the status otherwise.
 */
package app.location.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.TaskCompletionSource;

final class LocationAvailabilityTaskCallback extends LocationAvailabilityStatusCallbackStub {
    final TaskCompletionSource taskSource;

    LocationAvailabilityTaskCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public void onAvailability(Status status, LocationAvailability result) {
        TaskUtil.setResultOrApiException(status, result, taskSource);
    }
}
