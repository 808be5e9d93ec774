/*
 * Completes the held Task with the received Location when the status is successful, or fails it
 * with an ApiException from the status otherwise.
 */
package app.location.internal;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class LocationStatusTaskCallback extends LocationStatusCallbackStub {
    final TaskCompletionSource taskSource;

    LocationStatusTaskCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public void onLocationStatus(Status status, Location result) {
        TaskUtil.setResultOrApiException(status, result, taskSource);
    }
}
