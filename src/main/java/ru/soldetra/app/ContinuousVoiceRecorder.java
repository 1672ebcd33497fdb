/*
 * Records 16 kHz mono 16-bit microphone audio on a background thread and returns it as WAV bytes
 * when speech ends, no speech starts in time, the length limit is hit, or the caller stops. start
 * claims the recording flag and spawns the thread. stop only clears that flag, so onFinished still
 * arrives. cancel also stops the AudioRecord and suppresses both onFinished and onError. Each
 * buffer's RMS level is compared with an adaptive noise floor to decide speech and silence, and
 * every listener callback runs on the capture thread.
 */
package ru.soldetra.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

final class ContinuousVoiceRecorder {
  interface Listener {
    void onStarted();
    void onSpeechDetected();
    void onLevel(double value);
    void onFinished(byte[] wav, long durationMs, String finishReason, boolean speechDetected);
    void onError(String message);
  }

  static final int SAMPLE_RATE = 16_000;
  /**
   * Limits are 8 s from capture start without speech (pre_speech_timeout), 4.8 s after the last
   * voiced buffer (stable_silence), and 60 s in total (maximum_duration).
   */
  static final long PRE_SPEECH_WAIT_MS = 8_000L;
  static final long STABLE_SILENCE_MS = 4_800L;
  static final long MAX_CAPTURE_MS = 60_000L;
  private static final double MIN_SPEECH_RMS = 240.0;

  private final Context context;
  private final AtomicBoolean recording = new AtomicBoolean(false);
  private final AtomicBoolean cancelled = new AtomicBoolean(false);
  private volatile AudioRecord audioRecord;
  private volatile Thread captureThread;

  ContinuousVoiceRecorder(Context context) {
    this.context = context.getApplicationContext();
  }

  boolean isRecording() { return recording.get(); }

  void start(Listener listener) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
      != PackageManager.PERMISSION_GRANTED) {
      listener.onError("Разрешение на микрофон не предоставлено.");
      return;
    }
    // compareAndSet lets only one session claim the recorder; a second start while the flag is set
    // reports an error and starts no thread.
    if (!recording.compareAndSet(false, true)) {
      listener.onError("Голосовая запись уже выполняется.");
      return;
    }
    // Cleared before the new thread exists so a cancel left over from the previous session does
    // not end this one.
    cancelled.set(false);
    // captureThread identifies the owning session; older threads compare against it and stop
    // touching shared state once it changes.
    captureThread = new Thread(() -> capture(listener), "formula-continuous-voice");
    captureThread.start();
  }

  /**
   * Does not interrupt a blocking read, so up to one more buffer is recorded before the loop sees
   * the flag and delivers onFinished.
   */
  void stop() {
    recording.set(false);
  }

  void cancel() {
    cancelled.set(true);
    recording.set(false);
    AudioRecord active = audioRecord;
    if (active != null) {
      // Stopping the recorder from here can end a blocking read early; failures are ignored
      // because the cancelled flag already ends the loop and silences callbacks.
      try { active.stop(); } catch (Throwable ignored) {}
    }
  }

  private void capture(Listener listener) {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
    int minimumBuffer = AudioRecord.getMinBufferSize(
      SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    if (minimumBuffer <= 0) {
      recording.set(false);
      listener.onError("Телефон не предоставил совместимый аудиобуфер.");
      return;
    }
    // Twice the platform minimum, but at least 3,200 bytes, which is 100 ms of 16 kHz 16-bit mono.
    int bufferBytes = Math.max(minimumBuffer * 2, 3_200);
    AudioRecord recorder = null;
    ByteArrayOutputStream pcm = new ByteArrayOutputStream(SAMPLE_RATE * 2 * 12);
    long startedAt = System.currentTimeMillis();
    long lastSpeechAt = 0L;
    int voiceCandidateBuffers = 0;
    double noiseFloor = 80.0;
    boolean speechDetected = false;
    String finishReason = "manual";
    try {
      // Permission is checked again on the capture thread because it can change after start; the
      // SecurityException reaches the listener through the catch below.
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
        throw new SecurityException("RECORD_AUDIO permission is not granted");
      }
      recorder = new AudioRecord(
        MediaRecorder.AudioSource.VOICE_RECOGNITION,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferBytes
      );
      // Published before the state check so cancel can stop this recorder as soon as it exists.
      audioRecord = recorder;
      if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
        throw new IllegalStateException("AudioRecord is not initialized");
      }
      recorder.startRecording();
      listener.onStarted();
      byte[] chunk = new byte[Math.max(1_600, minimumBuffer)];
      // The thread-identity check ends this loop once a newer start has taken over.
      while (recording.get() && !cancelled.get() && captureThread == Thread.currentThread()) {
        int read = recorder.read(chunk, 0, chunk.length, AudioRecord.READ_BLOCKING);
        if (read < 0) throw new IllegalStateException("AudioRecord read error " + read);
        if (read == 0) continue;
        pcm.write(chunk, 0, read);
        long now = System.currentTimeMillis();
        double rms = pcm16Rms(chunk, read);
        listener.onLevel(rms);
        // The threshold rises with the noise floor: the initial floor of 80 gives max(240, 272) =
        // 272, and a floor of 150 gives 150 × 2.4 + 80 = 440.
        double threshold = Math.max(MIN_SPEECH_RMS, noiseFloor * 2.4 + 80.0);
        // The floor is a slow moving average with 4% weight per quiet buffer, and it freezes once
        // speech is detected, so speech never raises it.
        if (!speechDetected && rms < threshold) noiseFloor = noiseFloor * 0.96 + rms * 0.04;
        if (rms >= threshold) {
          // Require two consecutive voiced buffers so a short impact noise
          // is not taken as the start of speech.
          voiceCandidateBuffers += 1;
          if (voiceCandidateBuffers >= 2) {
            lastSpeechAt = now;
            if (!speechDetected) {
              speechDetected = true;
              listener.onSpeechDetected();
            }
          }
        } else {
          voiceCandidateBuffers = 0;
        }
        if (!speechDetected && now - startedAt >= PRE_SPEECH_WAIT_MS) {
          finishReason = "pre_speech_timeout";
          break;
        }
        // lastSpeechAt moves only on the second and later consecutive voiced buffers, so silence
        // is counted from the last such buffer.
        if (speechDetected && now - lastSpeechAt >= STABLE_SILENCE_MS) {
          finishReason = "stable_silence";
          break;
        }
        if (now - startedAt >= MAX_CAPTURE_MS) {
          finishReason = "maximum_duration";
          break;
        }
      }
    } catch (Throwable error) {
      // Errors after a cancel or from a superseded session are dropped; the return skips
      // onFinished, so a failed session yields at most onError.
      if (!cancelled.get() && captureThread == Thread.currentThread()) listener.onError("Не удалось записать голос: " + safeMessage(error));
      return;
    } finally {
      // A newer session owns the shared state once start() has replaced this thread.
      if (captureThread == Thread.currentThread()) {
        recording.set(false);
        audioRecord = null;
      }
      if (recorder != null) {
        try { recorder.stop(); } catch (Throwable ignored) {}
        try { recorder.release(); } catch (Throwable ignored) {}
      }
    }
    // A cancelled or superseded session delivers nothing further.
    if (cancelled.get() || captureThread != Thread.currentThread()) return;
    byte[] data = pcm.toByteArray();
    // 32,000 bytes make one second, so 96,000 bytes of PCM give 3,000 ms.
    long durationMs = (long) data.length * 1_000L / (SAMPLE_RATE * 2L);
    listener.onFinished(wavFromPcm16(data, SAMPLE_RATE, 1), durationMs, finishReason, speechDetected);
  }

  /**
   * Reads little-endian signed 16-bit samples, so bytes 0x00 then 0x80 decode to -32768. A
   * trailing odd byte is ignored, and a count that leaves no whole sample returns 0.
   */
  static double pcm16Rms(byte[] chunk, int readBytes) {
    long sum = 0L;
    int readable = Math.max(0, Math.min(readBytes, chunk.length));
    int samples = readable / 2;
    if (samples == 0) return 0.0;
    for (int i = 0; i < samples * 2; i += 2) {
      int lo = chunk[i] & 0xff;
      int hi = chunk[i + 1];
      int value = (short) ((hi << 8) | lo);
      sum += (long) value * value;
    }
    return Math.sqrt(sum / (double) samples);
  }

  /**
   * Writes the standard 44-byte RIFF/WAVE header for uncompressed PCM, followed by the samples; a
   * null array yields a header with a zero-length data chunk.
   */
  static byte[] wavFromPcm16(byte[] pcm, int sampleRate, int channels) {
    int bitsPerSample = 16;
    int byteRate = sampleRate * channels * bitsPerSample / 8;
    int blockAlign = channels * bitsPerSample / 8;
    byte[] wav = new byte[44 + (pcm == null ? 0 : pcm.length)];
    writeAscii(wav, 0, "RIFF");
    writeIntLE(wav, 4, wav.length - 8);
    writeAscii(wav, 8, "WAVE");
    writeAscii(wav, 12, "fmt ");
    writeIntLE(wav, 16, 16);
    writeShortLE(wav, 20, 1);
    writeShortLE(wav, 22, channels);
    writeIntLE(wav, 24, sampleRate);
    writeIntLE(wav, 28, byteRate);
    writeShortLE(wav, 32, blockAlign);
    writeShortLE(wav, 34, bitsPerSample);
    writeAscii(wav, 36, "data");
    writeIntLE(wav, 40, pcm == null ? 0 : pcm.length);
    if (pcm != null && pcm.length > 0) System.arraycopy(pcm, 0, wav, 44, pcm.length);
    return wav;
  }

  private static void writeAscii(byte[] out, int offset, String value) {
    for (int i = 0; i < value.length(); i++) out[offset + i] = (byte) value.charAt(i);
  }

  private static void writeIntLE(byte[] out, int offset, int value) {
    out[offset] = (byte) value;
    out[offset + 1] = (byte) (value >>> 8);
    out[offset + 2] = (byte) (value >>> 16);
    out[offset + 3] = (byte) (value >>> 24);
  }

  private static void writeShortLE(byte[] out, int offset, int value) {
    out[offset] = (byte) value;
    out[offset + 1] = (byte) (value >>> 8);
  }

  private static String safeMessage(Throwable error) {
    String value = error == null ? "" : error.getMessage();
    return value == null || value.trim().isEmpty() ? "неизвестная ошибка" : value.trim();
  }
}
