package ru.soldetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/** Dictation through the microphone shadow and the transcription stand-in at app.example. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDictationTest {
  private static Process server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new ProcessBuilder("java", "stubs/server/TranscribeServer.java", "443", "target/stt/app.example.p12", "formula")
      .redirectErrorStream(true).start();
    new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
  }

  @AfterClass
  public static void stopServer() {
    server.destroy();
  }

  @Test
  public void spokenWordsComeBackToThePageAsTheSessionResult() throws Exception {
    byte[] wav;
    try (InputStream in = getClass().getResourceAsStream("/speech.wav")) {
      wav = in.readAllBytes();
    }
    feedMicrophone(Arrays.copyOfRange(wav, 44, wav.length));
    WebView web = startPage();

    page(web).startVoice("s1");
    String partial = await(web, "onFormulaVoicePartial");
    page(web).stopVoice();
    String result = await(web, "onFormulaVoiceResult");
    String text = partial.split("\"")[1];
    assertTrue(text.matches("[a-z' ]+"));
    assertEquals("if(window.onFormulaVoiceResult){window.onFormulaVoiceResult(\"" + text + "\",\"s1\");}", result);
  }

  @Test
  public void aSessionWithoutSpeechEndsInAnError() throws Exception {
    feedMicrophone(new byte[0]);
    WebView web = startPage();

    page(web).startVoice("s2");
    await(web, "onFormulaVoiceState");
    page(web).stopVoice();
    assertTrue(await(web, "onFormulaVoiceError").endsWith("(\"Речь не распознана\",\"s2\");}"));
  }

  /** The given PCM, then silence, both at the microphone's real pace. */
  private static void feedMicrophone(byte[] speech) {
    int[] position = {0};
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
        Arrays.fill(buffer, offset, offset + size, (byte) 0);
        int count = Math.max(0, Math.min(size, speech.length - position[0]));
        System.arraycopy(speech, position[0], buffer, offset, count);
        position[0] += count;
        try {
          Thread.sleep(size / 32);
        } catch (InterruptedException ignored) {
        }
        return size;
      }
    });
  }

  private static WebView startPage() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    return activity.findViewById(R.id.web);
  }

  static MainActivity.FormulaNative page(WebView web) {
    return (MainActivity.FormulaNative) shadowOf(web).getJavascriptInterface("FormulaNative");
  }

  /** Runs the main looper one task at a time, so that a later script cannot hide the awaited one. */
  static String await(WebView web, String callback) throws InterruptedException {
    ShadowLooper looper = shadowOf(web.getContext().getMainLooper());
    for (int i = 0; i < 600; i++) {
      String script = shadowOf(web).getLastEvaluatedJavascript();
      if (script != null && script.contains("window." + callback + "(")) return script;
      if (looper.isIdle()) Thread.sleep(50); else looper.runOneTask();
    }
    throw new AssertionError("the page never got " + callback + "; last: " + shadowOf(web).getLastEvaluatedJavascript());
  }
}
