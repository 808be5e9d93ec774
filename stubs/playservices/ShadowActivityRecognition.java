// Robolectric shadow of Play services' ActivityRecognition for hosts without the Play services app
// (tests, examples): hands out the activity recognition client of the LocationBackendStandIn.
package playservices;

import android.content.Context;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ActivityRecognition.class)
public class ShadowActivityRecognition {
    /**
     * The context is ignored and every call returns one shared client.
     */
    @Implementation
    public static ActivityRecognitionClient getClient(Context context) {
        return LocationBackendStandIn.INSTANCE.getActivityRecognitionClient();
    }
}
