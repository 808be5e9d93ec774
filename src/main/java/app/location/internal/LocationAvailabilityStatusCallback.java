/*
 * Binder callback through which the service returns a status together with a LocationAvailability
 * result.
 */
package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public interface LocationAvailabilityStatusCallback extends IInterface {
    void onAvailability(Status status, LocationAvailability result);
}
