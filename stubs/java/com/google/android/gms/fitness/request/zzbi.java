// Stand-in for Google Play services' fitness library: only the members this app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.internal.fitness.zzcv;

/** Unsubscribe request. */
public final class zzbi {
  public final zzcv callback;

  public zzbi(DataType dataType, Subscription subscription, zzcv callback) {
    this.callback = callback;
  }
}
