// Stand-in for Google Play services' fitness library's SensorsClient (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness;

public class SensorsClient {
}
