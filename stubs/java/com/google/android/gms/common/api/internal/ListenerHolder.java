// Stand-in for Google Play services' ListenerHolder: only the members this app calls.
package com.google.android.gms.common.api.internal;

public final class ListenerHolder {
}
