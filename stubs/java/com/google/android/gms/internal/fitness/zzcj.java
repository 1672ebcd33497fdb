// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.request.zzal;
import com.google.android.gms.fitness.request.zzao;

/** Sensors service. */
public interface zzcj {
  void zze(zzal request);

  void zzf(zzao request);
}
