// Stand-in for Google Play services' PendingResult: only the members this app calls.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
}
