/*
 * Remote call that looks up the registration kept for a held listener through zzc.zza().zzd. When
 * a registration exists, it sends a zzbc request to the connected client's service, pairing that
 * registration with a status callback built from the call's task.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.request.zzbc;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzfb;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzb implements RemoteCall {
    final ListenerHolder zza;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        com.google.android.gms.internal.fitness.zzm apiClient = (com.google.android.gms.internal.fitness.zzm) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        com.google.android.gms.fitness.request.zze registeredCallback = com.google.android.gms.fitness.request.zzc.zza().zzd(this.zza);
        // With no registration for this listener, the task completes with false at once and the
        // service is never called.
        if (registeredCallback == null) {
            taskCompletionSource.setResult(false);
            return;
        }
        // Made with zzfb.zze from the same task source, whereas the call that sends
        // StartBleScanRequest uses zzfb.zzd.
        zzfb statusCallback = zzfb.zze(taskCompletionSource);
        zzcd service = (zzcd) apiClient.getService();
        zzbc request = new zzbc(registeredCallback, statusCallback);
        service.zzg(request);
    }

    zzb(BleClient bleClient, ListenerHolder listenerHolder) {
        this.zza = listenerHolder;
    }
}
