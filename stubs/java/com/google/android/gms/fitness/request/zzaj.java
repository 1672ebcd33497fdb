// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

/** A registered sensor listener. */
public class zzaj {
}
