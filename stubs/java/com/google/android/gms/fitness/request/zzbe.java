// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.internal.fitness.zzcv;

/** Subscribe request: the subscription and the callback that hears its status. */
public final class zzbe {
  public final Subscription subscription;
  public final zzcv callback;

  public zzbe(Subscription subscription, boolean serverOnly, zzcv callback) {
    this.subscription = subscription;
    this.callback = callback;
  }
}
