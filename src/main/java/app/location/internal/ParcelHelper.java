/*
 * Static helpers the binder classes use to read and write parcels. writeTypedObject and
 * readTypedObject must stay mirror images, and a stub calls enforceNoDataAvail once it has read a
 * transaction.
 */
package app.location.internal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel steps shared by the proxy and the callback stubs. A typed object is an int flag (0 for
 * null) followed by the object's own fields.
 */
final class ParcelHelper {
    private ParcelHelper() {
    }

    static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags of 0 write the object as plain data, not as a return value.
            value.writeToParcel(parcel, 0);
        }
    }

    /** Writes the interface's binder so the other side can call back into it. */
    static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value.asBinder());
    }

    static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any nonzero flag counts as present; a 0 reads nothing more and gives null.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Throws if the sender wrote more than was read. */
    static void enforceNoDataAvail(Parcel parcel) {
        int left = parcel.dataAvail();
        // Counts the bytes after the read position, so it must run after every field has been
        // read. For example, 4 bytes left after the last field throws with unread size 4.
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
