/*
 * Binder callback through which the service returns a status and a Location.
 */
package app.location.internal;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface LocationStatusCallback extends IInterface {
    void onLocationStatus(Status status, Location result);
}
