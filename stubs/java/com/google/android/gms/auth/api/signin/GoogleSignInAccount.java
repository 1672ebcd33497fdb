// Stand-in for Google Sign-In's GoogleSignInAccount (sign-in is not rebuilt): only the members this app calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
  private String email;

  /**
   * Always null here; the real account gives the email when it was requested.
   */
  public String getEmail() { return email; }
}
