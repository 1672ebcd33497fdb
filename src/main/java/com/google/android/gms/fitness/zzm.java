package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.result.DailyTotalResult;

public final class zzm implements PendingResultUtil.ResultConverter {
    @Override // com.google.android.gms.common.internal.PendingResultUtil.ResultConverter
    public final Object convert(Result result) {
        DailyTotalResult dailyTotalResult = (DailyTotalResult) result;
        int ignored = HistoryClient.zza;
        return (DataSet) Preconditions.checkNotNull(dailyTotalResult.getTotal());
    }
}
