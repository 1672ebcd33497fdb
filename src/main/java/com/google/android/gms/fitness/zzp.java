/*
 * Remote call that builds a zzbi request from the zza value of the stored LocalDataType, a null
 * second argument and a zzr callback. It passes that request to the connected client's service
 * through its zzf method.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.request.zzbi;
import com.google.android.gms.internal.fitness.zzax;
import com.google.android.gms.internal.fitness.zzci;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzp implements RemoteCall {
    public final LocalRecordingClient zza;
    public final LocalDataType zzb;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        zzax apiClient = (zzax) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // zzr completes this call's task from the returned Status: a result on success, an
        // ApiException otherwise.
        zzr localDataTypeStatusCallback = new zzr(this.zza, taskCompletionSource);
        zzci service = (zzci) apiClient.getService();
        zzbi request = new zzbi(this.zzb.zza(), null, localDataTypeStatusCallback);
        service.zzf(request);
    }

    public zzp(LocalRecordingClient localRecordingClient, LocalDataType localDataType) {
        this.zza = localRecordingClient;
        this.zzb = localDataType;
    }
}
