// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.fitness.request.zzbc;

/** BLE service. */
public interface zzcd {
  void zzf(StartBleScanRequest request);

  void zzg(zzbc request);
}
