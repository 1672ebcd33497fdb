// Stand-in for Google Play services' fitness library's LocalDataReadRequest: only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.LocalDataType;

import java.util.concurrent.TimeUnit;

public final class LocalDataReadRequest {
  private final DataReadRequest request;

  private LocalDataReadRequest(DataReadRequest request) { this.request = request; }

  public DataReadRequest zza() { return request; }

  public static final class Builder {
    private LocalDataType dataType;
    private long startMillis;
    private long endMillis;

    public Builder read(LocalDataType type) {
      dataType = type;
      return this;
    }

    public Builder setTimeRange(long start, long end, TimeUnit unit) {
      startMillis = unit.toMillis(start);
      endMillis = unit.toMillis(end);
      return this;
    }

    public LocalDataReadRequest build() {
      if (dataType == null || startMillis > endMillis) throw new IllegalStateException("Must set a data type and a valid time range");
      return new LocalDataReadRequest(new DataReadRequest(dataType.zza(), startMillis, endMillis, null));
    }
  }
}
