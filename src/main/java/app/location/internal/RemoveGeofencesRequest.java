/*
 * A Parcelable argument for removing geofences that holds a list of request ids and a
 * PendingIntent, either of which may be null. writeToParcel writes the string list and then the
 * intent, and CREATOR reads them back in that order.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Names the geofences to remove: by request id, or all those added with a PendingIntent.
 */
public final class RemoveGeofencesRequest implements Parcelable {
    private final List<String> requestIds;
    private final PendingIntent intent;

    public RemoveGeofencesRequest(List<String> requestIds, PendingIntent intent) {
        this.requestIds = requestIds;
        this.intent = intent;
    }

    public List<String> getRequestIds() {
        return requestIds;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes -1 for a null list and createStringArrayList turns that back into
        // null, so null survives the trip.
        dest.writeStringList(requestIds);
        // A null intent is written as a null marker, which readPendingIntentOrNullFromParcel turns
        // back into null.
        PendingIntent.writePendingIntentOrNullToParcel(intent, dest);
    }

    public static final Creator<RemoveGeofencesRequest> CREATOR = new Creator<RemoveGeofencesRequest>() {
        @Override
        public RemoveGeofencesRequest createFromParcel(Parcel in) {
            return new RemoveGeofencesRequest(in.createStringArrayList(),
                    PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        @Override
        public RemoveGeofencesRequest[] newArray(int size) {
            return new RemoveGeofencesRequest[size];
        }
    };
}
