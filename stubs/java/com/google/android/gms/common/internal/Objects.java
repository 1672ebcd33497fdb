// Stand-in for Google Play services' Objects: only the members this app calls.
package com.google.android.gms.common.internal;

public final class Objects {
  private Objects() {}

  public static boolean equal(Object left, Object right) { return java.util.Objects.equals(left, right); }
}
