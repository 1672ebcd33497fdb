// Stand-in for Google Play services' fitness library's BleClient (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness;

public class BleClient {
}
