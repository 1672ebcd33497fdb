// Stand-in for Google Play services' fitness library's Subscription: only the members this app calls.
package com.google.android.gms.fitness.data;

public final class Subscription {
  private final DataType dataType;

  public Subscription(DataType dataType) { this.dataType = dataType; }

  public DataType getDataType() { return dataType; }
}
