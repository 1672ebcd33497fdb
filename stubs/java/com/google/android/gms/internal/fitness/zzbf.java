// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.internal.fitness;

/** API client for sensors: hands out the service. */
public interface zzbf {
  Object getService();
}
