// Library name for completing a task from a service status; hands on to the served TaskUtil.
package api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import tasks.TaskSource;

public final class TaskResults {
    private TaskResults() {
    }

    /** Sets the value when the status is a success, else fails the task with an ApiException. */
    @SuppressWarnings("unchecked")
    public static void completeTask(Status status, Object value, TaskSource source) {
        TaskUtil.setResultOrApiException(status, value, source);
    }
}
