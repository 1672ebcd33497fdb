// Stand-in for Google Play services' fitness library's LocalValue: only the members this app calls.
package com.google.android.gms.fitness.data;

public final class LocalValue {
  private final int value;

  LocalValue(int value) { this.value = value; }

  public int asInt() { return value; }
}
