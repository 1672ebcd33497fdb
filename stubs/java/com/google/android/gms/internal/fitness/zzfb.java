// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.internal.fitness;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Status callback bound to a task. */
public final class zzfb {
  private final TaskCompletionSource source;

  private zzfb(TaskCompletionSource source) { this.source = source; }

  public static zzfb zzd(TaskCompletionSource source) { return new zzfb(source); }

  public static zzfb zze(TaskCompletionSource source) { return new zzfb(source); }
}
