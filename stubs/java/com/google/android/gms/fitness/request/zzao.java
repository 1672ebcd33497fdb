// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;

import com.google.android.gms.internal.fitness.zzfb;

/** Sensor unregistration request. */
public class zzao {
  public zzao(zzaj listener, PendingIntent intent, zzfb statusCallback) {}
}
