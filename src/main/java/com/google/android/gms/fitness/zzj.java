/*
 * Holds the GoogleSignInAccount supplied as API options, except in one default-account case where
 * null is stored instead. equals and hashCode compare only that stored account.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.util.PlatformVersion;

public final class zzj implements Api.ApiOptions.HasGoogleSignInAccountOptions {
    private final GoogleSignInAccount zza;

    public zzj(Context context, GoogleSignInAccount googleSignInAccount) {
        // Null is stored only when the email is exactly "<<default account>>", the platform is
        // Lollipop or later, and the package manager reports the "cn.google" system feature. The
        // && order runs the feature query only after both earlier checks pass.
        if ("<<default account>>".equals(googleSignInAccount.getEmail()) && PlatformVersion.isAtLeastLollipop() && context.getPackageManager().hasSystemFeature("cn.google")) {
            this.zza = null;
        } else {
            this.zza = googleSignInAccount;
        }
    }

    @Override
    public final GoogleSignInAccount getGoogleSignInAccount() {
        return this.zza;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzj)) {
            return false;
        }
        return Objects.equal(((zzj) obj).zza, this.zza);
    }

    @Override
    public final int hashCode() {
        GoogleSignInAccount googleSignInAccount = this.zza;
        // A null account hashes to 0, which matches equals: Objects.equal treats two null accounts
        // as equal.
        if (googleSignInAccount != null) {
            return googleSignInAccount.hashCode();
        }
        return 0;
    }
}
