// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.internal.fitness;

/** API client for local recording subscriptions: hands out the service. */
public interface zzax {
  Object getService();
}
