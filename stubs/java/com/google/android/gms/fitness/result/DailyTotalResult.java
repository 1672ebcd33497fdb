// Stand-in for Google Play services' fitness library's DailyTotalResult (compiled, not run): only the members this app calls.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.fitness.data.DataSet;

public abstract class DailyTotalResult implements Result {
  public abstract DataSet getTotal();
}
