/*
 * Single callback that BooleanStatusCallbackStub invokes once for each decoded code 1 transaction.
 */
package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/**
 * Receives a status with a boolean answer; its binder side is BooleanStatusCallbackStub.
 */
public interface BooleanStatusCallback extends IInterface {
    void onBooleanStatus(Status status, boolean result);
}
