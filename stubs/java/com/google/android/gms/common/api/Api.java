// Stand-in for Google Play services' Api: only the members this app calls.
package com.google.android.gms.common.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Api {
  public interface ApiOptions {
    interface HasGoogleSignInAccountOptions extends ApiOptions {
      GoogleSignInAccount getGoogleSignInAccount();
    }
  }
}
