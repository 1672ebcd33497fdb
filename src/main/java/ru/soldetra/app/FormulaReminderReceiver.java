/*
 * Handles the reminder tick broadcast. It reads the stored settings, asks FormulaReminderPolicy
 * which reminder kind is due, and posts one notification when the app may notify. The kind, the
 * current time and today's date go to FormulaReminderScheduler.markShown only after posting.
 * Nothing is posted or recorded for other actions, during quiet hours, or when the policy returns
 * NONE.
 */
package ru.soldetra.app;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public final class FormulaReminderReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (context == null || intent == null
      || !FormulaReminderScheduler.ACTION_TICK.equals(intent.getAction())) return;
    FormulaReminderPolicy.Settings settings = FormulaReminderScheduler.read(context);
    long now = System.currentTimeMillis();
    int minute = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).getHour() * 60
      + Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).getMinute();
    if (FormulaReminderPolicy.inQuietHours(minute, settings)) return;
    FormulaReminderPolicy.Kind kind = FormulaReminderPolicy.decide(settings, now);
    // Permission is checked only once a reminder is due; when notifications are blocked nothing is
    // shown and markShown is not called.
    if (kind == FormulaReminderPolicy.Kind.NONE || !notificationsAllowed(context)) return;
    show(context, kind);
    FormulaReminderScheduler.markShown(context, kind, now,
      LocalDate.now(ZoneId.systemDefault()).toString());
  }

  private static boolean notificationsAllowed(Context context) {
    // The runtime POST_NOTIFICATIONS permission exists only from Android 13 (TIRAMISU); earlier
    // versions rely on the app-level enabled switch alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
      && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
        != PackageManager.PERMISSION_GRANTED) return false;
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    return manager != null && manager.areNotificationsEnabled();
  }

  private static void show(Context context, FormulaReminderPolicy.Kind kind) {
    FormulaReminderScheduler.ensureChannel(context);
    String title;
    String body;
    int notificationId;
    if (kind == FormulaReminderPolicy.Kind.WATER) {
      title = "Formula · вода";
      body = "Если цель ещё не набрана, можно добавить воду в дневник.";
      // Each kind has a fixed id, so a new reminder of the same kind replaces the earlier one
      // while different kinds stay side by side.
      notificationId = 4411;
    } else if (kind == FormulaReminderPolicy.Kind.SUMMARY) {
      title = "Formula · итог дня";
      body = "Можно спокойно проверить дневник и сводку дня.";
      notificationId = 4412;
    } else {
      title = "Formula · вечер";
      body = "Короткая вечерняя проверка — только если она сейчас удобна.";
      notificationId = 4413;
    }
    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a new
    // one.
    Intent openIntent = new Intent(context, MainActivity.class)
      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Using the notification id as request code keeps a separate PendingIntent per kind;
    // FLAG_UPDATE_CURRENT reuses it with the latest intent.
    PendingIntent pending = PendingIntent.getActivity(
      context,
      notificationId,
      openIntent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );
    Notification notification = new Notification.Builder(context, FormulaReminderScheduler.CHANNEL_ID)
      .setSmallIcon(R.drawable.ic_formula_foreground)
      .setContentTitle(title)
      .setContentText(body)
      .setContentIntent(pending)
      .setAutoCancel(true)
      .setCategory(Notification.CATEGORY_REMINDER)
      .build();
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    if (manager != null) manager.notify(notificationId, notification);
  }
}
