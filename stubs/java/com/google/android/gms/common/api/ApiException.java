// Stand-in for Google Play services' ApiException: only the members this app calls.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  private final Status status;

  public ApiException(Status status) {
    // A null status message reads "null" here; the real class puts an empty string.
    super(status.getStatusCode() + ": " + status.getStatusMessage());
    this.status = status;
  }

  public Status getStatus() { return status; }
}
