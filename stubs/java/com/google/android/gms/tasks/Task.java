// Stand-in for Google Play services' Task: only the members this app calls.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public final class Task<T> {
  private final List<Runnable> waiting = new ArrayList<>();
  private boolean complete;
  private T result;
  private Exception exception;

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    return whenComplete(() -> { if (exception == null) listener.onSuccess(result); });
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    return whenComplete(() -> { if (exception != null) listener.onFailure(exception); });
  }

  /**
   * Listeners run on the calling or completing thread; Play services posts them to the main
   * thread.
   */
  private synchronized Task<T> whenComplete(Runnable action) {
    if (complete) action.run(); else waiting.add(action);
    return this;
  }

  synchronized boolean complete(T value, Exception error) {
    if (complete) return false;
    complete = true;
    result = value;
    exception = error;
    for (Runnable action : waiting) action.run();
    waiting.clear();
    return true;
  }
}
