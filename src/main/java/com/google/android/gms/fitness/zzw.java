/*
 * Remote call that resolves the held ListenerHolder through zzah.zza().zzb. It then passes a zzal
 * request to the service's zze method, carrying the stored SensorRequest, that listener, a null
 * third argument and a zzfb.zzd status callback.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.request.zzah;
import com.google.android.gms.fitness.request.zzaj;
import com.google.android.gms.fitness.request.zzal;
import com.google.android.gms.internal.fitness.zzbf;
import com.google.android.gms.internal.fitness.zzcj;
import com.google.android.gms.internal.fitness.zzfb;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzw implements RemoteCall {
    final ListenerHolder zza;
    final SensorRequest zzb;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        zzbf apiClient = (zzbf) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // Unlike the zzd lookup in zzv, which is followed by a null check, this zzb lookup is
        // passed on unchecked, the same pattern as in zzc.
        zzaj registeredListener = zzah.zza().zzb(this.zza);
        zzfb statusCallback = zzfb.zzd(taskCompletionSource);
        zzcj service = (zzcj) apiClient.getService();
        zzal request = new zzal(this.zzb, registeredListener, null, statusCallback);
        service.zze(request);
    }

    zzw(SensorsClient sensorsClient, ListenerHolder listenerHolder, SensorRequest sensorRequest) {
        this.zza = listenerHolder;
        this.zzb = sensorRequest;
    }
}
