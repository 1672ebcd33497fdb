/*
 * Remote call that wraps the stored Subscription in a zzbe request, together with a false flag and
 * a zzq callback. It passes that request to the connected client's service through its zze method.
 */
package com.google.android.gms.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.request.zzbe;
import com.google.android.gms.internal.fitness.zzax;
import com.google.android.gms.internal.fitness.zzci;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzo implements RemoteCall {
    public final LocalRecordingClient zza;
    public final Subscription zzb;

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        zzax apiClient = (zzax) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // zzq turns the Status it receives into either a result or an ApiException on this call's
        // task.
        zzq subscribeStatusCallback = new zzq(this.zza, taskCompletionSource);
        zzci service = (zzci) apiClient.getService();
        zzbe request = new zzbe(this.zzb, false, subscribeStatusCallback);
        service.zze(request);
    }

    public zzo(LocalRecordingClient localRecordingClient, Subscription subscription) {
        this.zza = localRecordingClient;
        this.zzb = subscription;
    }
}
