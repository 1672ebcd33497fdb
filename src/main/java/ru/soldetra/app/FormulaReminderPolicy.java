/*
 * Decides which single reminder, if any, is due at a given moment from user settings, in the
 * device's default time zone. decide first applies the enabled, toast-only, snooze and quiet-hours
 * gates, then checks water, evening summary and bedtime in that priority order. Times of day are
 * HH:mm strings turned into minutes past midnight.
 */
package ru.soldetra.app;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

final class FormulaReminderPolicy {
  private FormulaReminderPolicy() {}

  static final class Settings {
    boolean enabled;
    boolean toastOnly;
    boolean waterEnabled;
    int waterIntervalHours = 2;
    int waterTargetMl;
    int currentWaterMl;
    long lastWaterAt;
    boolean summaryEnabled;
    String summaryTime = "20:30";
    boolean bedtimeEnabled;
    String bedtimeTime = "22:30";
    boolean quietHoursEnabled;
    String quietStart = "23:00";
    String quietEnd = "07:00";
    long snoozeUntil;
    String lastSummaryDay = "";
    String lastBedtimeDay = "";
  }

  enum Kind { NONE, WATER, SUMMARY, BEDTIME }

  /**
   * Returns -1 for anything that is not exactly hour:minute in range; "07:30" gives 450 and "7:5"
   * gives 425, while "24:00", "07:" and null give -1.
   */
  static int timeToMinutes(String value) {
    try {
      String[] parts = String.valueOf(value).trim().split(":", -1);
      if (parts.length != 2) return -1;
      int hour = Integer.parseInt(parts[0]);
      int minute = Integer.parseInt(parts[1]);
      if (hour < 0 || hour > 23 || minute < 0 || minute > 59) return -1;
      return hour * 60 + minute;
    } catch (Exception ignored) {
      return -1;
    }
  }

  static boolean inQuietHours(int minuteOfDay, Settings settings) {
    if (settings == null || !settings.quietHoursEnabled) return false;
    int start = timeToMinutes(settings.quietStart);
    int end = timeToMinutes(settings.quietEnd);
    // An unparsable bound, or equal bounds, means no quiet period at all.
    if (start < 0 || end < 0 || start == end) return false;
    // A window that wraps midnight, such as 23:00–07:00 (1380–420), covers 23:30 (1410) and 06:59
    // (419) but not 12:00.
    return start < end
      ? minuteOfDay >= start && minuteOfDay < end
      : minuteOfDay >= start || minuteOfDay < end;
  }

  static Kind decide(Settings settings, long nowMillis) {
    if (settings == null || !settings.enabled || settings.toastOnly) return Kind.NONE;
    if (settings.snoozeUntil > nowMillis) return Kind.NONE;
    ZonedDateTime now = Instant.ofEpochMilli(nowMillis).atZone(ZoneId.systemDefault());
    int nowMinute = now.getHour() * 60 + now.getMinute();
    if (inQuietHours(nowMinute, settings)) return Kind.NONE;
    if (settings.waterEnabled && settings.waterTargetMl > 0
      && settings.currentWaterMl < settings.waterTargetMl) {
      // The interval is clamped to 1–12 hours, so 0 becomes 1 h and 24 becomes 12 h; a lastWaterAt
      // of zero or less makes water due at once.
      long intervalMs = Math.max(1, Math.min(12, settings.waterIntervalHours)) * 60L * 60L * 1_000L;
      if (settings.lastWaterAt <= 0 || nowMillis - settings.lastWaterAt >= intervalMs) return Kind.WATER;
    }
    String today = LocalDate.from(now).toString();
    int summary = timeToMinutes(settings.summaryTime);
    // Due any time after the configured minute until lastSummaryDay holds today's ISO date, so it
    // repeats on every check that day until that field matches.
    if (settings.summaryEnabled && summary >= 0 && nowMinute >= summary
      && !today.equals(settings.lastSummaryDay)) return Kind.SUMMARY;
    int bedtime = timeToMinutes(settings.bedtimeTime);
    if (settings.bedtimeEnabled && bedtime >= 0 && nowMinute >= bedtime
      && !today.equals(settings.lastBedtimeDay)) return Kind.BEDTIME;
    return Kind.NONE;
  }
}
