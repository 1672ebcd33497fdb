/*
 * Remote call that finds the registered listener for a held ListenerHolder through zzah.zza().zzd.
 * If one exists, it sends a zzao request through the service's zzf method, carrying that listener,
 * a null second argument and a zzfb.zze status callback.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.request.zzah;
import com.google.android.gms.fitness.request.zzaj;
import com.google.android.gms.fitness.request.zzao;
import com.google.android.gms.internal.fitness.zzbf;
import com.google.android.gms.internal.fitness.zzcj;
import com.google.android.gms.internal.fitness.zzfb;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzv implements RemoteCall {
    final ListenerHolder zza;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        zzbf apiClient = (zzbf) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        zzaj registeredListener = zzah.zza().zzd(this.zza);
        // An absent registration completes the task with false without any service call; the
        // lookup comes first because the request needs the registered listener.
        if (registeredListener == null) {
            taskCompletionSource.setResult(false);
            return;
        }
        zzfb statusCallback = zzfb.zze(taskCompletionSource);
        zzcj service = (zzcj) apiClient.getService();
        zzao request = new zzao(registeredListener, null, statusCallback);
        service.zzf(request);
    }

    zzv(SensorsClient sensorsClient, ListenerHolder listenerHolder) {
        this.zza = listenerHolder;
    }
}
