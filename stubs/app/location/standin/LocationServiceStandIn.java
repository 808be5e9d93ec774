// Stand-in for the location service of the Play services app, a device service these machines
// lack. A Binder that reads each transaction of GoogleLocationManagerServiceProxy by the proxy's own
// layout, answers from what it was given (the locations a caller feeds it, whether location is
// on, whether the caller holds the permission, each request's maxUpdates and duration) and calls
// back the callback binders it received. Durations run on the main looper's clock.
package app.location.standin;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;

import app.location.internal.CallbackResult;
import app.location.internal.LocationReceiver;
import app.location.internal.LocationUpdateData;
import app.location.internal.RemoveGeofencesRequest;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import locationapi.IntentRegistration;
import locationapi.SettingsRequest;

/**
 * Answers only from this object's own fields: fixes come solely from feed, whereas Google Play
 * services reports the device's fixes, and a transaction code not handled below returns false
 * instead of being answered.
 */
public final class LocationServiceStandIn extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    private Location last;
    private boolean locationEnabled = true;
    private boolean permissionGranted = true;
    /** Each registered callback with the updates it has left. */
    private final Map<IBinder, Integer> registrations = new LinkedHashMap<>();
    private final List<IBinder> waiting = new ArrayList<>();
    private final Map<String, PendingIntent> geofences = new LinkedHashMap<>();
    private PendingIntent activityIntent;

    /**
     * A new fix: sent to each registered callback (ending a registration at its last update) and
     * to each waiting current-location request.
     */
    public synchronized void feed(Location location) {
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        boolean first = last == null;
        last = location;
        for (IBinder callback : new ArrayList<>(registrations.keySet())) {
            if (first) {
                call(callback, 2, p -> writeTyped(p, availability()));
            }
            call(callback, 1, p -> writeTyped(p, LocationResult.create(Collections.singletonList(location))));
            if (registrations.merge(callback, -1, Integer::sum) == 0) {
                unregister(callback);
            }
        }
        List<IBinder> answered = new ArrayList<>(waiting);
        waiting.clear();
        for (IBinder callback : answered) {
            sendLocation(callback, location);
        }
    }

    /** Location turned on or off on the device: availability, settings check and status query. */
    public synchronized void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    /** Without the permission every call is refused with a SecurityException. */
    public synchronized void setPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public synchronized List<String> geofenceIds() {
        return new ArrayList<>(geofences.keySet());
    }

    public synchronized PendingIntent activityIntent() {
        return activityIntent;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        synchronized (this) {
            // Permission here is only the flag set by setPermissionGranted, not the calling app's
            // granted location permissions that Google Play services checks.
            if (!permissionGranted) {
                reply.writeException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
                return true;
            }
            return answer(code, data, reply);
        }
    }

    private boolean answer(int code, Parcel in, Parcel reply) {
        switch (code) {
            case 7: // last location
                reply.writeNoException();
                writeTyped(reply, last);
                return true;
            case 34: // availability for a package
                in.readString();
                reply.writeNoException();
                writeTyped(reply, availability());
                return true;
            case 88: { // register updates: receiver, request, status callback
                IBinder callback = readTyped(in, LocationReceiver.CREATOR).getBinder();
                LocationRequest request = readTyped(in, LocationRequest.CREATOR);
                IBinder status = in.readStrongBinder();
                reply.writeNoException();
                register(callback, request);
                sendStatus(status);
                return true;
            }
            case 89: { // unregister: receiver, status callback
                IBinder callback = readTyped(in, LocationReceiver.CREATOR).getBinder();
                IBinder status = in.readStrongBinder();
                reply.writeNoException();
                unregister(callback);
                sendStatus(status);
                return true;
            }
            case 87: // current location: query, status callback / cancel token
            case 92: { // current location: query, receiver holding the status callback / cancel token
                CurrentLocationRequest request = readTyped(in, CurrentLocationRequest.CREATOR);
                IBinder callback = code == 87 ? in.readStrongBinder() : readTyped(in, LocationReceiver.CREATOR).getBinder();
                reply.writeNoException();
                Location recent = lastWithin(request.getMaxUpdateAgeMillis());
                if (recent != null || !locationEnabled) {
                    sendLocation(callback, locationEnabled ? recent : null);
                } else {
                    waiting.add(callback);
                    long duration = request.getDurationMillis();
                    // No location once the duration runs out; one past the clock's range never does.
                    if (duration < Long.MAX_VALUE - SystemClock.uptimeMillis()) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            synchronized (LocationServiceStandIn.this) {
                                if (waiting.remove(callback)) {
                                    sendLocation(callback, null);
                                }
                            }
                        }, duration);
                    }
                }
                reply.writeStrongBinder(new ICancelToken.Stub() {
                    @Override
                    public void cancel() {
                        synchronized (LocationServiceStandIn.this) {
                            waiting.remove(callback);
                        }
                    }
                });
                return true;
            }
            case 90: // last location: request, receiver holding the status callback
            case 82: { // last location, older form: request, status callback
                LastLocationRequest request = readTyped(in, LastLocationRequest.CREATOR);
                IBinder callback = code == 90 ? readTyped(in, LocationReceiver.CREATOR).getBinder() : in.readStrongBinder();
                reply.writeNoException();
                sendLocation(callback, lastWithin(request.getMaxUpdateAgeMillis()));
                return true;
            }
            case 91: { // availability: request, receiver holding the availability callback
                readTyped(in, SettingsRequest.CREATOR);
                IBinder callback = readTyped(in, LocationReceiver.CREATOR).getBinder();
                reply.writeNoException();
                call(callback, 1, p -> {
                    writeTyped(p, Status.RESULT_SUCCESS);
                    writeTyped(p, availability());
                });
                return true;
            }
            case 63: { // settings check: request, settings callback, attribution tag
                readTyped(in, LocationSettingsRequest.CREATOR);
                IBinder callback = in.readStrongBinder();
                in.readString();
                reply.writeNoException();
                Status status = locationEnabled ? Status.RESULT_SUCCESS
                        : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
                // The usable flags follow locationEnabled, while BLE and every "present" flag are
                // fixed at false, whereas Google Play services reports the device's real hardware.
                LocationSettingsStates states = new LocationSettingsStates(locationEnabled, locationEnabled, false, false, false, false);
                call(callback, 1, p -> writeTyped(p, new LocationSettingsResult(status, states)));
                return true;
            }
            case 97: // add geofences: request, intent, status callback
            case 57: { // add geofences, older form: request, intent, operation callback
                GeofencingRequest request = readTyped(in, GeofencingRequest.CREATOR);
                PendingIntent intent = readTyped(in, PendingIntent.CREATOR);
                IBinder callback = in.readStrongBinder();
                reply.writeNoException();
                for (Geofence geofence : request.getGeofences()) {
                    // Geofences are only stored by request id, so no transition ever sends their
                    // PendingIntent here, unlike Google Play services, which fires it on entering
                    // or leaving.
                    geofences.put(geofence.getRequestId(), intent);
                }
                sendDone(code == 97, callback);
                return true;
            }
            case 98: // remove geofences: request, status callback
            case 74: { // remove geofences, older form: request, operation callback
                RemoveGeofencesRequest request = readTyped(in, RemoveGeofencesRequest.CREATOR);
                IBinder callback = in.readStrongBinder();
                reply.writeNoException();
                if (request.getRequestIds() != null) {
                    geofences.keySet().removeAll(request.getRequestIds());
                }
                if (request.getIntent() != null) {
                    geofences.values().removeIf(request.getIntent()::equals);
                }
                sendDone(code == 98, callback);
                return true;
            }
            case 70: { // activity updates: request, intent, status callback
                readTyped(in, IntentRegistration.CREATOR);
                // The intent is only kept for activityIntent, so no activity-recognition result is
                // ever sent to it here, unlike Google Play services.
                activityIntent = readTyped(in, PendingIntent.CREATOR);
                IBinder status = in.readStrongBinder();
                reply.writeNoException();
                sendStatus(status);
                return true;
            }
            case 6: { // end activity updates: intent
                PendingIntent intent = readTyped(in, PendingIntent.CREATOR);
                reply.writeNoException();
                if (intent != null && intent.equals(activityIntent)) {
                    activityIntent = null;
                }
                return true;
            }
            case 59: { // legacy update: add or end a registration, then the result callback
                LocationUpdateData update = readTyped(in, LocationUpdateData.CREATOR);
                reply.writeNoException();
                if (update.getOperation() == LocationUpdateData.REQUEST) {
                    register(update.getCallback(), update.getRequest());
                } else {
                    unregister(update.getCallback());
                }
                call(update.getResultCallback(), 1, p -> writeTyped(p, new CallbackResult(Status.RESULT_SUCCESS)));
                return true;
            }
            case 95: { // is location on: boolean status callback
                IBinder callback = in.readStrongBinder();
                reply.writeNoException();
                call(callback, 1, p -> {
                    writeTyped(p, Status.RESULT_SUCCESS);
                    p.writeInt(locationEnabled ? 1 : 0);
                });
                return true;
            }
            default:
                return false;
        }
    }

    /** A new registration gets availability; a callback registered again has its request updated. */
    private void register(IBinder callback, LocationRequest request) {
        if (registrations.put(callback, request.getMaxUpdates()) == null) {
            call(callback, 2, p -> writeTyped(p, availability()));
        }
    }

    /** Code 3 tells the callback its registration has ended. */
    private void unregister(IBinder callback) {
        if (registrations.remove(callback) != null) {
            call(callback, 3, p -> { });
        }
    }

    /** The last fix if younger than maxAgeMillis (0 asks for a new one), else null. */
    private Location lastWithin(long maxAgeMillis) {
        if (last == null || (SystemClock.elapsedRealtimeNanos() - last.getElapsedRealtimeNanos()) / 1_000_000L >= maxAgeMillis) {
            return null;
        }
        return last;
    }

    private LocationAvailability availability() {
        // Available only once location is on and a fix has been fed, never from the device's
        // providers.
        boolean available = locationEnabled && last != null;
        // The served class has no public constructor; its two shared instances are the two answers.
        return LocationAvailability.zza.isLocationAvailable() == available ? LocationAvailability.zza : LocationAvailability.zzb;
    }

    private static void sendStatus(IBinder callback) {
        call(callback, 1, p -> writeTyped(p, Status.RESULT_SUCCESS));
    }

    /** Success to a status callback, or status code 0 to an operation callback. */
    private static void sendDone(boolean statusCallback, IBinder callback) {
        if (statusCallback) {
            sendStatus(callback);
        } else {
            call(callback, 1, p -> p.writeInt(0));
        }
    }

    private static void sendLocation(IBinder callback, Location location) {
        call(callback, 1, p -> {
            writeTyped(p, Status.RESULT_SUCCESS);
            writeTyped(p, location);
        });
    }

    /** One call into a client binder: its interface token, then what the writer puts. */
    private static void call(IBinder binder, int code, Consumer<Parcel> writer) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            writer.accept(data);
            binder.transact(code, data, reply, FLAG_ONEWAY);
        } catch (RemoteException e) {
            // The client is gone: nothing to deliver to.
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    private static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    private static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
