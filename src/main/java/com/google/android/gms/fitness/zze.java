/*
 * Same conversion as zzd: casts the Result to DataTypeResult and returns its DataType.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.result.DataTypeResult;

public final class zze implements PendingResultUtil.ResultConverter {
    @Override
    public final Object convert(Result result) {
        DataTypeResult dataTypeResult = (DataTypeResult) result;
        // A missing data type makes checkNotNull throw NullPointerException instead of returning
        // null.
        return Preconditions.checkNotNull(dataTypeResult.getDataType());
    }
}
