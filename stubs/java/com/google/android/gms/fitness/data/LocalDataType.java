// Stand-in for Google Play services' fitness library's LocalDataType: only the members this app calls.
package com.google.android.gms.fitness.data;

public final class LocalDataType {
  public static final LocalDataType TYPE_STEP_COUNT_DELTA = new LocalDataType(DataType.TYPE_STEP_COUNT_DELTA);

  private final DataType dataType;

  private LocalDataType(DataType dataType) { this.dataType = dataType; }

  public DataType zza() { return dataType; }
}
