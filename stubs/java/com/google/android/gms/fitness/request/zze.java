// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

/** A registered BLE scan callback. */
public class zze {
}
