// Stand-in for Google Play services' fitness library's FitnessLocal: only the members this app calls.
package com.google.android.gms.fitness;

import android.content.Context;

public final class FitnessLocal {
  private FitnessLocal() {}

  public static LocalRecordingClient getLocalRecordingClient(Context context) {
    return new LocalRecordingClient(context);
  }
}
