// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.request.DataReadRequest;

/** Local recording read service. */
public interface zzcg {
  void zzg(DataReadRequest request);
}
