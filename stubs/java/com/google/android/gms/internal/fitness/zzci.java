// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.request.zzbe;
import com.google.android.gms.fitness.request.zzbi;

/** Local recording subscription service. */
public interface zzci {
  void zze(zzbe request);

  void zzf(zzbi request);
}
