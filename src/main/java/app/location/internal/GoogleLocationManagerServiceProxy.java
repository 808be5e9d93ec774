/*
 * Turns each GoogleLocationManagerService call into a Binder transaction on the remote location
 * manager service. Each method builds a request Parcel headed by the interface token, writes its
 * arguments in a fixed order, and sends it under its own transaction code through the
 * ServiceProxyBase helpers. Methods without a return value use transactAndRecycle, which frees
 * both parcels. The four that return a value use transactForReply, read the result from the reply
 * and then recycle it. An exception the service writes into the reply is rethrown to the caller
 * from the base class.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import locationapi.IntentRegistration;
import locationapi.SettingsRequest;

public final class GoogleLocationManagerServiceProxy extends ServiceProxyBase implements GoogleLocationManagerService {

    /**
     * Package-private, so instances are created only inside this package from the service's
     * IBinder; the descriptor becomes the interface token at the head of every request parcel.
     */
    GoogleLocationManagerServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public void requestLocationUpdates(LocationReceiver receiver, LocationRequest request, IStatusCallback callback) {
        // Arguments are written in the order the service reads them: receiver, request, then
        // callback. Reordering any of these writes would make the service unmarshal the wrong
        // values.
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, receiver);
        ParcelHelper.writeTypedObject(req, request);
        // The callback goes as a strong Binder interface so the service can call back into this
        // process later.
        ParcelHelper.writeStrongInterface(req, callback);
        // The code selects the remote method; overloads are told apart only by it, e.g.
        // addGeofences with an IStatusCallback uses 97 while the OperationCallback form uses 57.
        transactAndRecycle(88, req);
    }

    @Override
    public LocationAvailability getLocationAvailability(String packageName) {
        final Parcel req = createRequestParcel();
        req.writeString(packageName);
        // The reply now belongs to this method, so the result is read out before the reply is
        // recycled.
        final Parcel reply = transactForReply(34, req);
        LocationAvailability result = ParcelHelper.readTypedObject(reply, LocationAvailability.CREATOR);
        // Recycling returns the parcel to the pool, which is why the result must already be read.
        reply.recycle();
        return result;
    }

    @Override
    public void addGeofences(GeofencingRequest request, PendingIntent intent, IStatusCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeTypedObject(req, intent);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(97, req);
    }

    @Override
    public void getLastLocation(LastLocationRequest request, LocationReceiver receiver) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeTypedObject(req, receiver);
        transactAndRecycle(90, req);
    }

    @Override
    public void removeLocationUpdatesCallback(LocationReceiver receiver, IStatusCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, receiver);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(89, req);
    }

    @Override
    public void removeActivityUpdates(PendingIntent intent) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, intent);
        // Only the PendingIntent is sent; the call reports no status back.
        transactAndRecycle(6, req);
    }

    @Override
    public void getLocationAvailability(SettingsRequest request, LocationReceiver receiver) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeTypedObject(req, receiver);
        transactAndRecycle(91, req);
    }

    @Override
    public void requestActivityUpdates(IntentRegistration request, PendingIntent intent, IStatusCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeTypedObject(req, intent);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(70, req);
    }

    @Override
    public void addGeofences(GeofencingRequest request, PendingIntent intent, OperationCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeTypedObject(req, intent);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(57, req);
    }

    @Override
    public ICancelToken getCurrentLocationFuture(CurrentLocationRequest request, LocationStatusCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeStrongInterface(req, callback);
        final Parcel reply = transactForReply(87, req);
        // The reply carries a Binder for the cancel token, wrapped here as an ICancelToken proxy
        // before the reply is freed.
        ICancelToken result = ICancelToken.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public ICancelToken getCurrentLocationFuture(CurrentLocationRequest request, LocationReceiver receiver) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeTypedObject(req, receiver);
        // Same request as the callback overload above, but under code 92 with the receiver written
        // as a typed object instead of a strong interface.
        final Parcel reply = transactForReply(92, req);
        ICancelToken result = ICancelToken.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void getLastLocation(LastLocationRequest request, LocationStatusCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(82, req);
    }

    @Override
    public void removeGeofences(RemoveGeofencesRequest request, OperationCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(74, req);
    }

    @Override
    public void removeGeofences(RemoveGeofencesRequest request, IStatusCallback callback) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(98, req);
    }

    @Override
    public void updateLocationRegistration(LocationUpdateData update) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, update);
        // The update object is the only argument; no callback is sent, so any outcome is not
        // reported here.
        transactAndRecycle(59, req);
    }

    @Override
    public Location getLastLocation() {
        // With no arguments the request holds only the interface token.
        final Parcel reply = transactForReply(7, createRequestParcel());
        Location result = ParcelHelper.readTypedObject(reply, Location.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void checkLocationSettings(LocationSettingsRequest request, SettingsCallback callback, String attributionTag) {
        final Parcel req = createRequestParcel();
        ParcelHelper.writeTypedObject(req, request);
        ParcelHelper.writeStrongInterface(req, callback);
        // attributionTag is not sent; a null string is written in its place
        req.writeString(null);
        transactAndRecycle(63, req);
    }

    @Override
    public void isLocationEnabled(BooleanStatusCallback callback) {
        final Parcel req = createRequestParcel();
        // Only the callback is sent; the enabled flag comes back through onBooleanStatus, for
        // example in a BooleanStatusTaskCallback.
        ParcelHelper.writeStrongInterface(req, callback);
        transactAndRecycle(95, req);
    }
}
