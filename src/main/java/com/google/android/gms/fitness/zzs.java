/*
 * Read callback that wraps the DataReadResult it receives in a LocalDataReadResponse and sets that
 * response on the held task.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.internal.fitness.zzbs;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzs extends zzbs {
    final TaskCompletionSource zza;

    @Override
    public final void zzb(DataReadResult dataReadResult) {
        // trySetResult, unlike setResult, returns false instead of throwing when the task is
        // already complete.
        this.zza.trySetResult(new LocalDataReadResponse(dataReadResult));
    }

    zzs(LocalRecordingClient localRecordingClient, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }
}
