// Stand-in for Google Play services' RemoteCall: only the members this app calls.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
  void accept(Object client, Object taskCompletionSource) throws RemoteException;
}
