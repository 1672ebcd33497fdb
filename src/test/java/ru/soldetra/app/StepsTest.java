package ru.soldetra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {
  @Test
  public void stepsCountedSinceTheSubscriptionReachThePage() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    SensorManager sensors = activity.getSystemService(SensorManager.class);
    Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    shadowOf(sensors).addSensor(counter);
    WebView web = activity.findViewById(R.id.web);

    shadowOf(activity).clickMenuItem(R.id.menu_steps);
    assertEquals(BridgeJavascript.steps(0, "local_recording"), shadowOf(web).getLastEvaluatedJavascript());
    for (float count : new float[] {5000, 5040, 5100, 5125}) {
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {count}).build());
    }
    shadowOf(activity).clickMenuItem(R.id.menu_steps);
    assertEquals(BridgeJavascript.steps(125, "local_recording"), shadowOf(web).getLastEvaluatedJavascript());
  }

  @Test
  public void aDeviceWithoutStepCounterGetsTheFailureStatus() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    WebView web = activity.findViewById(R.id.web);

    shadowOf(activity).clickMenuItem(R.id.menu_steps);
    assertEquals(BridgeJavascript.stepStatus("error", "13: This device has no step counter sensor"),
      shadowOf(web).getLastEvaluatedJavascript());
  }
}
