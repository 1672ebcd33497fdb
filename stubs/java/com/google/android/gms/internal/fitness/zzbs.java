// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.result.DataReadResult;

/** Data read callback. */
public abstract class zzbs {
  public abstract void zzb(DataReadResult result);
}
