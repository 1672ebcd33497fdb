package ru.soldetra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class BarcodeAndSpeechTest {
  @Test
  public void aScannedCodeReachesThePageAndAMissingScannerIsReported() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.web);

    shadowOf(activity).clickMenuItem(R.id.menu_barcode);
    assertEquals(BridgeJavascript.barcodeError("Не найдено приложение для сканирования штрихкодов."),
      shadowOf(web).getLastEvaluatedJavascript());

    ComponentName scanner = new ComponentName("com.google.zxing.client.android", "CaptureActivity");
    IntentFilter filter = new IntentFilter(MainActivity.SCAN_ACTION);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);
    shadowOf(activity).clickMenuItem(R.id.menu_barcode);
    Intent scan = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.SCAN_ACTION, scan.getAction());
    shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4607001234567"));
    assertEquals(BridgeJavascript.barcode("4607001234567"), shadowOf(web).getLastEvaluatedJavascript());
  }

  @Test
  public void spokenTextReachesTextToSpeechAndItsStatesReachThePage() {
    ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.web);

    VoiceDictationTest.page(web).speak("Завтрак записан");
    ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    assertEquals("Завтрак записан", tts.getLastSpokenText());
    tts.getUtteranceProgressListener().onStart("u");
    assertEquals(BridgeJavascript.ttsState("speaking", ""), shadowOf(web).getLastEvaluatedJavascript());
    tts.getUtteranceProgressListener().onDone("u");
    assertEquals(BridgeJavascript.ttsState("done", ""), shadowOf(web).getLastEvaluatedJavascript());
  }

  @Test
  public void anEngineThatCannotStartIsReported() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.web);

    VoiceDictationTest.page(web).speak("Привет");
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
    shadowOf(activity.getMainLooper()).idle();
    assertEquals(BridgeJavascript.ttsState("error", "Озвучивание на русском недоступно."),
      shadowOf(web).getLastEvaluatedJavascript());
  }
}
