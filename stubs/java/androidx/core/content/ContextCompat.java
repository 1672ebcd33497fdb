// Stand-in for AndroidX core's ContextCompat: only the members this app calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
  private ContextCompat() {}

  public static int checkSelfPermission(Context context, String permission) {
    // Needs API 23, where Context gained this method; AndroidX also answers on older levels.
    return context.checkSelfPermission(permission);
  }
}
