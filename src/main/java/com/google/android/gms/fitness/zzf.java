/*
 * Declares four Feature constants, each at version 1, and gathers them into the zze array in the
 * order zza, zzb, zzc, zzd.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.Feature;

public final class zzf {
    public static final Feature zza = new Feature("temp_data_point_changelogs", 1L);
    public static final Feature zzb = new Feature("temp_session_changelogs", 1L);
    public static final Feature zzc = new Feature("temp_data_source_changelogs", 1L);
    public static final Feature zzd = new Feature("local_no_account_mode", 1L);
    public static final Feature[] zze = {zzf.zza, zzf.zzb, zzf.zzc, zzf.zzd};
}
