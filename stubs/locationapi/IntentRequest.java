// Library name for the geofences request; carries the served GeofencingRequest.
package locationapi;

import android.os.Parcel;

import com.google.android.gms.location.GeofencingRequest;

public final class IntentRequest extends ParcelWrapper<GeofencingRequest> {
    public IntentRequest(GeofencingRequest request) {
        super(request);
    }

    public static final Creator<IntentRequest> CREATOR = new Creator<IntentRequest>() {
        @Override
        public IntentRequest createFromParcel(Parcel in) {
            return new IntentRequest(GeofencingRequest.CREATOR.createFromParcel(in));
        }

        @Override
        public IntentRequest[] newArray(int size) {
            return new IntentRequest[size];
        }
    };
}
