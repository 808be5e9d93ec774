// Robolectric shadow of Play services' LocationServices for hosts without the Play services app
// (tests, examples): hands out the clients of the LocationBackendStandIn. Installed with
// @Config(shadows = {ShadowLocationServices.class, ShadowActivityRecognition.class}).
package playservices;

import android.content.Context;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    /**
     * Both methods ignore the context and return one shared client on each call, not a new one.
     */
    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return LocationBackendStandIn.INSTANCE.getFusedLocationClient();
    }

    @Implementation
    public static GeofencingClient getGeofencingClient(Context context) {
        return LocationBackendStandIn.INSTANCE.getGeofencingClient();
    }
}
