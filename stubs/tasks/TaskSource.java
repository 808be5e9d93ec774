// Library name for a task completion source; hands on to the served TaskCompletionSource.
package tasks;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskSource<T> extends TaskCompletionSource<T> {
    public TaskSource() {
    }

    /** The task is cancelled when the token is. */
    public TaskSource(CancellationToken token) {
        super(token);
    }
}
