// Stand-in for Google Play services' fitness library's DataSet (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.data;

public class DataSet {
}
