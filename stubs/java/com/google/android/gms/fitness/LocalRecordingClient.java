// Stand-in for Google Play services' fitness library's LocalRecordingClient: only the members this app calls.
package com.google.android.gms.fitness;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.internal.fitness.LocalRecordingService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Runs the library's own remote calls (zzo, zzn) against the local recording service. */
public class LocalRecordingClient {
  private final LocalRecordingService service;

  LocalRecordingClient(Context context) {
    service = LocalRecordingService.of(context);
  }

  public Task<Void> subscribe(LocalDataType dataType) {
    return call(new zzo(this, new Subscription(dataType.zza())));
  }

  public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
    return call(new zzn(this, request));
  }

  /**
   * Runs the call at once on the calling thread against an in-process service; the library sends
   * it to Play services asynchronously.
   */
  private <T> Task<T> call(RemoteCall remoteCall) {
    TaskCompletionSource<T> source = new TaskCompletionSource<>();
    try {
      remoteCall.accept(service, source);
    } catch (RemoteException error) {
      source.setException(error);
    }
    return source.getTask();
  }
}
