// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzfb;

/** Stop-BLE-scan request. */
public class zzbc {
  public zzbc(zze callback, zzfb statusCallback) {}
}
