/*
 * Remote call that sends a DataReadRequest to the connected client's service, built from the
 * LocalDataReadRequest's zza value and a zzs callback. zzs later turns the DataReadResult it
 * receives into a LocalDataReadResponse and sets it on this call's task.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzcg;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzn implements RemoteCall {
    public final LocalRecordingClient zza;
    public final LocalDataReadRequest zzb;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        zzaj apiClient = (zzaj) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // The callback holds the task source, so the read reply completes the same task this call
        // was given.
        zzs dataReadResultCallback = new zzs(this.zza, taskCompletionSource);
        zzcg service = (zzcg) apiClient.getService();
        DataReadRequest dataReadRequest = new DataReadRequest(this.zzb.zza(), dataReadResultCallback);
        service.zzg(dataReadRequest);
    }

    public zzn(LocalRecordingClient localRecordingClient, LocalDataReadRequest localDataReadRequest) {
        this.zza = localRecordingClient;
        this.zzb = localDataReadRequest;
    }
}
