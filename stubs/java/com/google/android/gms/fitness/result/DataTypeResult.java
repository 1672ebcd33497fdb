// Stand-in for Google Play services' fitness library's DataTypeResult (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.fitness.data.DataType;

public abstract class DataTypeResult implements Result {
  public abstract DataType getDataType();
}
