/*
 * Stores reminder settings that arrive as JSON in a private SharedPreferences file, and arms or
 * cancels a repeating wakeup alarm that broadcasts ACTION_TICK to FormulaReminderReceiver. update
 * writes every setting and then calls restore, which reads the stored flags and the notification
 * permission to decide whether the alarm runs. read rebuilds a FormulaReminderPolicy.Settings from
 * the same keys, and markShown advances the last-shown markers. update and read repeat each key
 * and default, so a key or default changed in one must be changed in the other.
 */
package ru.soldetra.app;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import org.json.JSONObject;

final class FormulaReminderScheduler {
    static final String PREFS = "formula_app";
    static final String CHANNEL_ID = "formula_gentle_reminders";
    static final String ACTION_TICK = "ru.soldetra.app.REMINDER_TICK";
    /**
     * restore and cancel must build an equal PendingIntent (same request code, component and
     * action), or cancel will not match the scheduled alarm.
     */
    private static final int REQUEST_CODE = 4401;
    /**
     * 30 × 60,000 = 1,800,000 ms between ticks.
     */
    private static final long INTERVAL_MS = 30L * 60_000L;

    private FormulaReminderScheduler() {
    }

    /**
     * A null settingsJson is parsed as "{}", so every setting falls to its default and reminders
     * end up disabled.
     */
    static void update(Context context, String settingsJson) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONObject payload = new JSONObject(settingsJson == null ? "{}" : settingsJson);
            // The stored markers are read before editing so they can be merged with the incoming
            // ones.
            long currentLastWater = prefs.getLong("reminder_last_water_at", 0L);
            String currentLastSummary = prefs.getString("reminder_last_summary_day", "");
            String currentLastBedtime = prefs.getString("reminder_last_bedtime_day", "");
            SharedPreferences.Editor editor = prefs
                    .edit()
                    .putBoolean("reminder_enabled", payload.optBoolean("enabled", false))
                    .putBoolean("reminder_toast_only", payload.optBoolean("toastOnly", true))
                    .putBoolean("reminder_water_enabled", payload.optBoolean("waterEnabled", false))
                    .putInt("reminder_water_interval", clamp(payload.optInt("waterIntervalHours", 2), 1, 12))
                    .putBoolean("reminder_summary_enabled", payload.optBoolean("summaryEnabled", false))
                    .putString("reminder_summary_time", safeTime(payload.optString("summaryTime", "20:30"), "20:30"))
                    .putBoolean("reminder_bedtime_enabled", payload.optBoolean("bedtimeEnabled", false))
                    .putString("reminder_bedtime_time", safeTime(payload.optString("bedtimeTime", "22:30"), "22:30"))
                    .putBoolean("reminder_quiet_enabled", payload.optBoolean("quietHoursEnabled", false))
                    .putString("reminder_quiet_start", safeTime(payload.optString("quietStart", "23:00"), "23:00"))
                    .putString("reminder_quiet_end", safeTime(payload.optString("quietEnd", "07:00"), "07:00"))
                    .putLong("reminder_snooze_until", payload.optLong("snoozeUntil", 0L))
                    // Keep the newer of the stored and incoming markers so they never move backwards.
                    .putLong("reminder_last_water_at", Math.max(currentLastWater, payload.optLong("lastWaterAt", 0L)))
                    .putString("reminder_last_summary_day", laterDay(currentLastSummary, payload.optString("lastSummaryDay", "")))
                    .putString("reminder_last_bedtime_day", laterDay(currentLastBedtime, payload.optString("lastBedtimeDay", "")))
                    .putInt("reminder_current_water", clamp(payload.optInt("currentWaterMl", 0), 0, 20_000))
                    .putInt("reminder_water_target", clamp(payload.optInt("waterTargetMl", 0), 0, 20_000));
            // apply updates the in-memory preferences at once, so the restore call below already
            // sees the new values.
            editor.apply();
        } catch (Exception ignored) {
            // On malformed JSON, only reminders are switched off and the other stored values stay
            // as they were; restore then cancels the alarm.
            prefs.edit().putBoolean("reminder_enabled", false).apply();
        }
        restore(context);
    }

    /**
     * The alarm runs only if reminders are enabled and toastOnly is false; toastOnly defaults to
     * true, so a fresh install stays off.
     */
    static void restore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean enabled = prefs.getBoolean("reminder_enabled", false) && !prefs.getBoolean("reminder_toast_only", true);
        // On Android 13 and later, a missing POST_NOTIFICATIONS grant disables scheduling even
        // when the settings ask for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            enabled = false;
        }
        if (!enabled) {
            cancel(context);
            return;
        }
        ensureChannel(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        // Setting an alarm with an equal PendingIntent replaces the earlier one, so each call
        // restarts the schedule: first tick about 15 minutes after now, then roughly every 30
        // minutes. Elapsed-realtime time keeps counting while the device sleeps, and the wakeup
        // type wakes it.
        alarmManager.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 15L * 60_000L,
                INTERVAL_MS,
                alarmIntent(context)
        );
    }

    static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) alarmManager.cancel(alarmIntent(context));
    }

    /**
     * The defaults match those in update, so if update never ran this returns disabled settings
     * with empty markers.
     */
    static FormulaReminderPolicy.Settings read(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        FormulaReminderPolicy.Settings settings = new FormulaReminderPolicy.Settings();
        settings.enabled = prefs.getBoolean("reminder_enabled", false);
        settings.toastOnly = prefs.getBoolean("reminder_toast_only", true);
        settings.waterEnabled = prefs.getBoolean("reminder_water_enabled", false);
        settings.waterIntervalHours = prefs.getInt("reminder_water_interval", 2);
        settings.summaryEnabled = prefs.getBoolean("reminder_summary_enabled", false);
        settings.summaryTime = prefs.getString("reminder_summary_time", "20:30");
        settings.bedtimeEnabled = prefs.getBoolean("reminder_bedtime_enabled", false);
        settings.bedtimeTime = prefs.getString("reminder_bedtime_time", "22:30");
        settings.quietHoursEnabled = prefs.getBoolean("reminder_quiet_enabled", false);
        settings.quietStart = prefs.getString("reminder_quiet_start", "23:00");
        settings.quietEnd = prefs.getString("reminder_quiet_end", "07:00");
        settings.snoozeUntil = prefs.getLong("reminder_snooze_until", 0L);
        settings.lastWaterAt = prefs.getLong("reminder_last_water_at", 0L);
        settings.lastSummaryDay = prefs.getString("reminder_last_summary_day", "");
        settings.lastBedtimeDay = prefs.getString("reminder_last_bedtime_day", "");
        settings.currentWaterMl = prefs.getInt("reminder_current_water", 0);
        settings.waterTargetMl = prefs.getInt("reminder_water_target", 0);
        return settings;
    }

    /**
     * Only the marker for the given kind is written. Any other kind commits an empty edit. Unlike
     * update, this overwrites the value without comparing it to the stored one.
     */
    static void markShown(Context context, FormulaReminderPolicy.Kind kind, long now, String today) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (kind == FormulaReminderPolicy.Kind.WATER) editor.putLong("reminder_last_water_at", now);
        if (kind == FormulaReminderPolicy.Kind.SUMMARY) editor.putString("reminder_last_summary_day", today);
        if (kind == FormulaReminderPolicy.Kind.BEDTIME) editor.putString("reminder_last_bedtime_day", today);
        editor.apply();
    }

    /**
     * Runs on every enabled restore. Creating a channel whose ID already exists is allowed and
     * keeps the choices the user made for it.
     */
    static void ensureChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Мягкие напоминания Formula",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("Локальные напоминания о воде и итогах дня");
        channel.enableVibration(false);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) manager.createNotificationChannel(channel);
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, FormulaReminderReceiver.class).setAction(ACTION_TICK);
        // FLAG_IMMUTABLE gives the mutability flag that newer Android versions require, and
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent for this request code.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static int clamp(int value, int min, int max) {
        // For example, clamp(25000, 0, 20000) returns 20000 and clamp(-5, 0, 20000) returns 0.
        return Math.max(min, Math.min(max, value));
    }

    private static String safeTime(String value, String fallback) {
        // Any time string for which timeToMinutes returns a negative value is replaced by the
        // fallback.
        return FormulaReminderPolicy.timeToMinutes(value) >= 0 ? value : fallback;
    }

    private static String laterDay(String current, String fresh) {
        if (current == null) current = "";
        if (fresh == null) fresh = "";
        // This is a plain string comparison. An empty value loses to any non-empty one, and the
        // result follows the calendar only if both days use the same zero-padded, year-first
        // format.
        return current.compareTo(fresh) >= 0 ? current : fresh;
    }
}
