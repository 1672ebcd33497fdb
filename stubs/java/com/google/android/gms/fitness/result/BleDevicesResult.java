// Stand-in for Google Play services' fitness library's BleDevicesResult (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;

public abstract class BleDevicesResult implements Result {
}
