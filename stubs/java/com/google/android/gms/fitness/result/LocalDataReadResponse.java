// Stand-in for Google Play services' fitness library's LocalDataReadResponse: only the members this app calls.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.data.LocalDataType;

public final class LocalDataReadResponse {
  private final DataReadResult result;

  public LocalDataReadResponse(DataReadResult result) { this.result = result; }

  public LocalDataSet getDataSet(LocalDataType dataType) { return result.dataSet; }
}
