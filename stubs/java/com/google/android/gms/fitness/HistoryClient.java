// Stand-in for Google Play services' fitness library's HistoryClient (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness;

public class HistoryClient {
  public static final int zza = 0;
}
