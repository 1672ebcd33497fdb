// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.Status;

/** Status callback. */
public abstract class zzcv {
  public abstract void zzb(Status status);
}
