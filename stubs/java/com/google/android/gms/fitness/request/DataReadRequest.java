// Stand-in for Google Play services' fitness library's DataReadRequest: only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzbs;

public final class DataReadRequest {
  public final DataType dataType;
  public final long startMillis;
  public final long endMillis;
  public final zzbs callback;

  DataReadRequest(DataType dataType, long startMillis, long endMillis, zzbs callback) {
    this.dataType = dataType;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
    this.callback = callback;
  }

  public DataReadRequest(DataReadRequest request, zzbs callback) {
    this(request.dataType, request.startMillis, request.endMillis, callback);
  }
}
