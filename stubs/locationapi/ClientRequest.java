// Library name for the location settings check request; carries the served LocationSettingsRequest.
package locationapi;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsRequest;

public final class ClientRequest extends ParcelWrapper<LocationSettingsRequest> {
    public ClientRequest(LocationSettingsRequest request) {
        super(request);
    }

    public static final Creator<ClientRequest> CREATOR = new Creator<ClientRequest>() {
        @Override
        public ClientRequest createFromParcel(Parcel in) {
            return new ClientRequest(LocationSettingsRequest.CREATOR.createFromParcel(in));
        }

        @Override
        public ClientRequest[] newArray(int size) {
            return new ClientRequest[size];
        }
    };
}
