// Stand-in for Google Play services' fitness library (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

/** Registry of the listeners handed to the service. */
public final class zzc {
  private static final zzc INSTANCE = new zzc();
  private final Map<ListenerHolder, zze> registered = new HashMap<>();

  public static zzc zza() { return INSTANCE; }

  public synchronized zze zzb(ListenerHolder holder) { return registered.computeIfAbsent(holder, key -> new zze()); }

  public synchronized zze zzd(ListenerHolder holder) { return registered.remove(holder); }
}
