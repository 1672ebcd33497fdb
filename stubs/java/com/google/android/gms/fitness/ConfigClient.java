// Stand-in for Google Play services' fitness library's ConfigClient (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness;

public class ConfigClient {
  public static final int zza = 0;
}
