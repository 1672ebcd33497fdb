// Stand-in for Google Play services' local recording service: once subscribed it records the
// device's step counter as timed deltas and answers reads from those records.
package com.google.android.gms.internal.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.LocalDataPoint;
import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.zzbe;
import com.google.android.gms.fitness.request.zzbi;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LocalRecordingService implements zzaj, zzax, zzcg, zzci, SensorEventListener {
  private static final int ERROR = 13;
  private static LocalRecordingService instance;

  private final Context context;
  private final SensorManager sensorManager;
  /**
   * Records live only in this process's memory and are lost when it ends, unlike Play services,
   * which stores recorded data on the device.
   */
  private final List<LocalDataPoint> records = new ArrayList<>();
  private boolean subscribed;
  private float lastCount = -1f;

  private LocalRecordingService(Context context) {
    this.context = context;
    sensorManager = context.getSystemService(SensorManager.class);
  }

  /** One service per application, as Play services keeps one per device. */
  public static synchronized LocalRecordingService of(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.context != application) instance = new LocalRecordingService(application);
    return instance;
  }

  @Override
  public Object getService() {
    return this;
  }

  @Override
  public synchronized void zze(zzbe request) {
    if (request.subscription.getDataType() != DataType.TYPE_STEP_COUNT_DELTA) {
      request.callback.zzb(new Status(ERROR, "Only step count deltas are recorded locally"));
      return;
    }
    Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    if (counter == null) {
      request.callback.zzb(new Status(ERROR, "This device has no step counter sensor"));
      return;
    }
    // Steps are counted only while this process keeps the listener registered; Play services
    // records in the background even when the app is not running.
    if (!subscribed) subscribed = sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
    request.callback.zzb(subscribed ? Status.RESULT_SUCCESS : new Status(ERROR, "The step counter could not be started"));
  }

  @Override
  public synchronized void zzf(zzbi request) {
    if (subscribed) sensorManager.unregisterListener(this);
    subscribed = false;
    lastCount = -1f;
    request.callback.zzb(Status.RESULT_SUCCESS);
  }

  @Override
  public synchronized void zzg(DataReadRequest request) {
    List<LocalDataPoint> points = new ArrayList<>();
    for (LocalDataPoint point : records) {
      long end = point.getEndTime(TimeUnit.MILLISECONDS);
      if (end >= request.startMillis && end <= request.endMillis) points.add(point);
    }
    request.callback.zzb(new DataReadResult(new LocalDataSet(points)));
  }

  /** The counter counts steps since boot: each rise after the first reading is a delta. */
  @Override
  public synchronized void onSensorChanged(SensorEvent event) {
    float count = event.values[0];
    if (lastCount >= 0f && count > lastCount) records.add(new LocalDataPoint(System.currentTimeMillis(), Math.round(count - lastCount)));
    lastCount = count;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
