/*
 * Groups four registration calls behind one interface: adding and removing a React Native
 * LifecycleEventListener, and registering and unregistering a BroadcastReceiver for an
 * IntentFilter.
 */
package com.jalderix.nitro.nitrogeolocation;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;

/**
 * Boundary over the Android broadcast receiver and lifecycle listener calls.
 */
public interface ReceiverLifecycleBridge {
  void addLifecycleListener(@NonNull LifecycleEventListener listener);

  void registerReceiver(
      @NonNull BroadcastReceiver receiver,
      @NonNull IntentFilter filter);

  void removeLifecycleListener(@NonNull LifecycleEventListener listener);

  void unregisterReceiver(@NonNull BroadcastReceiver receiver);
}
