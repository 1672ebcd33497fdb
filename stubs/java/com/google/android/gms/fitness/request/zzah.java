// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

/** Registry of the listeners handed to the service. */
public final class zzah {
  private static final zzah INSTANCE = new zzah();
  private final Map<ListenerHolder, zzaj> registered = new HashMap<>();

  public static zzah zza() { return INSTANCE; }

  public synchronized zzaj zzb(ListenerHolder holder) { return registered.computeIfAbsent(holder, key -> new zzaj()); }

  public synchronized zzaj zzd(ListenerHolder holder) { return registered.remove(holder); }
}
