// Stand-in for Google Play services' OnSuccessListener: only the members this app calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
  void onSuccess(T result);
}
