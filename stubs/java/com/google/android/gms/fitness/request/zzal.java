// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;

import com.google.android.gms.internal.fitness.zzfb;

/** Sensor registration request. */
public class zzal {
  public zzal(SensorRequest request, zzaj listener, PendingIntent intent, zzfb statusCallback) {}
}
