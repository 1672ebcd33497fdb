package ru.soldetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
  private static final String WATER_DUE =
    "{\"enabled\":true,\"toastOnly\":false,\"waterEnabled\":true,\"waterTargetMl\":2000,\"currentWaterMl\":500}";

  @Test
  public void aDueWaterReminderArmsTheAlarmAndItsTickPostsTheNotification() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    WebView web = activity.findViewById(R.id.web);

    VoiceDictationTest.page(web).setReminders(WATER_DUE);
    assertEquals(BridgeJavascript.reminderStatus("scheduled", ""), shadowOf(web).getLastEvaluatedJavascript());
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    alarm.operation.send();
    shadowOf(activity.getMainLooper()).idle();
    alarm.operation.send();
    shadowOf(activity.getMainLooper()).idle();

    List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("Formula · вода", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    assertEquals(MainActivity.class.getName(),
      shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
  }

  @Test
  public void toastOnlyOrRefusedNotificationsLeaveNoAlarm() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.web);
    ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

    VoiceDictationTest.page(web).setReminders(WATER_DUE.replace("\"toastOnly\":false", "\"toastOnly\":true"));
    assertEquals(BridgeJavascript.reminderStatus("off", ""), shadowOf(web).getLastEvaluatedJavascript());

    VoiceDictationTest.page(web).setReminders(WATER_DUE);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
      new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(BridgeJavascript.reminderStatus("permission_denied", "Уведомления не разрешены."),
      shadowOf(web).getLastEvaluatedJavascript());
    assertNull(alarms.getNextScheduledAlarm());
  }
}
