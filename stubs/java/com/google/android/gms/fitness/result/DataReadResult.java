// Stand-in for Google Play services' fitness library's DataReadResult: only the members this app calls.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.LocalDataSet;

public final class DataReadResult {
  final LocalDataSet dataSet;

  public DataReadResult(LocalDataSet dataSet) { this.dataSet = dataSet; }
}
