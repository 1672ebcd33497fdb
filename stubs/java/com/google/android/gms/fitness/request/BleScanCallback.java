// Stand-in for Google Play services' fitness library's BleScanCallback (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

public abstract class BleScanCallback {
}
