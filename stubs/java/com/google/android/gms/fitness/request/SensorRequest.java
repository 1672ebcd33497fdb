// Stand-in for Google Play services' fitness library's SensorRequest (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

public class SensorRequest {
}
