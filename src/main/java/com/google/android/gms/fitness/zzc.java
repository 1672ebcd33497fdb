/*
 * Remote call that resolves the held listener through the registry's zzb lookup and wraps the task
 * source with zzfb.zzd. It then sends a StartBleScanRequest to the connected client's service,
 * built from the stored list, the resolved callback, the stored int and that status callback.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzfb;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

final class zzc implements RemoteCall {
    final ListenerHolder zza;
    final List zzb;
    final int zzc;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        com.google.android.gms.internal.fitness.zzm apiClient = (com.google.android.gms.internal.fitness.zzm) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // Uses zzb rather than the zzd lookup of zzb.java, and no null check follows, so the
        // lookup's result goes into the request as returned.
        com.google.android.gms.fitness.request.zze registeredCallback = com.google.android.gms.fitness.request.zzc.zza().zzb(this.zza);
        zzfb statusCallback = zzfb.zzd(taskCompletionSource);
        zzcd service = (zzcd) apiClient.getService();
        StartBleScanRequest startBleScanRequest = new StartBleScanRequest(this.zzb, registeredCallback, this.zzc, statusCallback);
        service.zzf(startBleScanRequest);
    }

    zzc(BleClient bleClient, ListenerHolder listenerHolder, List list, int i) {
        this.zza = listenerHolder;
        this.zzb = list;
        this.zzc = i;
    }
}
