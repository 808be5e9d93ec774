// Library name for the current location request; carries the served CurrentLocationRequest.
package locationapi;

import android.os.Parcel;

import com.google.android.gms.location.CurrentLocationRequest;

public final class LocationQuery extends ParcelWrapper<CurrentLocationRequest> {
    public LocationQuery(CurrentLocationRequest request) {
        super(request);
    }

    public static final Creator<LocationQuery> CREATOR = new Creator<LocationQuery>() {
        @Override
        public LocationQuery createFromParcel(Parcel in) {
            return new LocationQuery(CurrentLocationRequest.CREATOR.createFromParcel(in));
        }

        @Override
        public LocationQuery[] newArray(int size) {
            return new LocationQuery[size];
        }
    };
}
