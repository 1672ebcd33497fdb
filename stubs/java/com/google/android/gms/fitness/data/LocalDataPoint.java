// Stand-in for Google Play services' fitness library's LocalDataPoint: only the members this app calls.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class LocalDataPoint {
  private final long endMillis;
  private final int steps;

  public LocalDataPoint(long endMillis, int steps) {
    this.endMillis = endMillis;
    this.steps = steps;
  }

  public long getEndTime(TimeUnit unit) { return unit.convert(endMillis, TimeUnit.MILLISECONDS); }

  public LocalValue getValue(LocalField field) { return new LocalValue(steps); }
}
