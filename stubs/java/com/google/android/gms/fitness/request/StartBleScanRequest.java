// Stand-in for Google Play services' fitness library's StartBleScanRequest (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzfb;

import java.util.List;

public class StartBleScanRequest {
  public StartBleScanRequest(List dataTypes, zze callback, int timeoutSecs, zzfb statusCallback) {}
}
