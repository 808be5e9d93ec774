// Library name for the last location request; carries the served LastLocationRequest.
package locationapi;

import android.os.Parcel;

import com.google.android.gms.location.LastLocationRequest;

public final class ReceiverRequest extends ParcelWrapper<LastLocationRequest> {
    public ReceiverRequest(LastLocationRequest request) {
        super(request);
    }

    public static final Creator<ReceiverRequest> CREATOR = new Creator<ReceiverRequest>() {
        @Override
        public ReceiverRequest createFromParcel(Parcel in) {
            return new ReceiverRequest(LastLocationRequest.CREATOR.createFromParcel(in));
        }

        @Override
        public ReceiverRequest[] newArray(int size) {
            return new ReceiverRequest[size];
        }
    };
}
