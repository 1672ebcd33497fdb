/*
 * Converts a finished DailyTotalResult into the value of its getTotal, dropping the result
 * wrapper.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.result.DailyTotalResult;

public final class zzl implements PendingResultUtil.ResultConverter {
    @Override
    public final Object convert(Result result) {
        DailyTotalResult dailyTotalResult = (DailyTotalResult) result;
        // checkNotNull throws NullPointerException when the result carries no total.
        return Preconditions.checkNotNull(dailyTotalResult.getTotal());
    }
}
