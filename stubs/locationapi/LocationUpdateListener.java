// Library name for a location updates listener; extends the served LocationCallback.
package locationapi;

import com.google.android.gms.location.LocationCallback;

public abstract class LocationUpdateListener extends LocationCallback {
}
