// Stand-in for Google Play services' PendingResultUtil: only the members this app calls.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Result;

public final class PendingResultUtil {
  private PendingResultUtil() {}

  public interface ResultConverter {
    Object convert(Result result);
  }
}
