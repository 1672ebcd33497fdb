/*
 * Status callback that keeps only its task source and settles that task from whatever Status
 * arrives in zzb.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fitness.zzcv;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzr extends zzcv {
    final TaskCompletionSource zza;

    @Override
    public final void zzb(Status status) {
        // Success becomes the task's result; any failing Status becomes an ApiException on the
        // task.
        TaskUtil.setResultOrApiException(status, this.zza);
    }

    zzr(LocalRecordingClient localRecordingClient, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }
}
