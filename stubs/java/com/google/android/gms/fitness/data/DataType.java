// Stand-in for Google Play services' fitness library's DataType: only the members this app calls.
package com.google.android.gms.fitness.data;

public final class DataType {
  public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();

  private DataType() {}
}
