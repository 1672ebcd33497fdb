// Stand-in for Google Play services' fitness library's LocalField: only the members this app calls.
package com.google.android.gms.fitness.data;

public final class LocalField {
  public static final LocalField FIELD_STEPS = new LocalField();

  private LocalField() {}
}
