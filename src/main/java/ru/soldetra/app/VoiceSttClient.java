/*
 * Uploads a WAV recording to the transcription endpoint on the configured server's origin, then
 * reports the recognized text or an error message through a Listener. transcribe cancels any
 * earlier upload and runs execute on a new thread, so callbacks arrive on that worker thread, not
 * on the caller's. The volatile fields let cancel, which may run on another thread, see and stop
 * the current connection and worker. The request carries any WebView cookies stored for the
 * configured URL.
 */
package ru.soldetra.app;

import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Native WAV upload to the configured server's transcription endpoint. */
final class VoiceSttClient {
    /**
     * At most one method is called per upload, and neither is called once the worker has been
     * interrupted.
     */
    interface Listener {
        void onResult(String text, long durationMs);
        void onError(String message);
    }

    private volatile Thread worker;
    private volatile HttpURLConnection connection;

    void transcribe(String configuredDietUrl, byte[] wavBytes, Listener listener) {
        // Cancelling first keeps at most one upload in flight.
        cancel();
        worker = new Thread(
                () -> execute(configuredDietUrl, wavBytes, listener),
                "formula-stt-upload");
        worker.start();
    }

    /**
     * Disconnecting makes blocked network I/O fail. The interrupt then makes execute drop that
     * failure instead of reporting it.
     */
    void cancel() {
        HttpURLConnection current = connection;
        if (current != null) current.disconnect();
        Thread currentWorker = worker;
        if (currentWorker != null) currentWorker.interrupt();
        connection = null;
        worker = null;
    }

    static String endpointFor(String configuredDietUrl) throws Exception {
        URI configured = URI.create(configuredDietUrl);
        if (!"https".equalsIgnoreCase(configured.getScheme())) {
            throw new IllegalArgumentException("Voice STT requires HTTPS");
        }
        return new URI(
                configured.getScheme(),
                configured.getUserInfo(),
                configured.getHost(),
                configured.getPort(),
                "/api/diet/transcribe",
                null,
                null).toString();
    }

    private void execute(String configuredDietUrl, byte[] wavBytes, Listener listener) {
        HttpURLConnection current = null;
        try {
            String endpoint = endpointFor(configuredDietUrl);
            if (!UrlPolicy.isTrustedNavigation(endpoint, configuredDietUrl)) {
                throw new IllegalArgumentException("STT endpoint is outside the configured origin");
            }
            current = (HttpURLConnection) new URL(endpoint).openConnection();
            connection = current;
            // Redirects are not followed, so the upload and its cookie go only to the checked
            // origin.
            current.setInstanceFollowRedirects(false);
            current.setConnectTimeout(15_000);
            current.setReadTimeout(130_000);
            current.setRequestMethod("POST");
            current.setDoOutput(true);
            // Fixed-length mode sends Content-Length and streams the body instead of buffering it
            // again.
            current.setFixedLengthStreamingMode(wavBytes.length);
            current.setRequestProperty("Content-Type", "audio/wav");
            current.setRequestProperty("Accept", "application/json");
            String cookie = CookieManager.getInstance().getCookie(configuredDietUrl);
            if (cookie != null && !cookie.trim().isEmpty()) {
                current.setRequestProperty("Cookie", cookie);
            }

            try (OutputStream out = current.getOutputStream()) {
                out.write(wavBytes);
            }

            int status = current.getResponseCode();
            // The error stream may be null, and readUtf8 then returns "".
            String response = readUtf8(status >= 200 && status < 300
                    ? current.getInputStream()
                    : current.getErrorStream());
            // If the error body is JSON with a "detail" field, that value becomes the message;
            // otherwise the message is "HTTP " plus the status, such as "HTTP 500".
            if (status < 200 || status >= 300) {
                String detail = "HTTP " + status;
                try {
                    Object value = new JSONObject(response).opt("detail");
                    if (value != null) detail = String.valueOf(value);
                } catch (Throwable ignored) {
                }
                throw new IllegalStateException(detail);
            }

            JSONObject json = new JSONObject(response);
            String text = json.optString("text", "").trim();
            if (text.isEmpty()) throw new IllegalStateException("Речь не распознана");
            if (!Thread.currentThread().isInterrupted()) listener.onResult(text, json.optLong("duration_ms", 0L));
        } catch (Throwable error) {
            // A cancelled (interrupted) upload reports nothing.
            if (!Thread.currentThread().isInterrupted()) listener.onError(safeMessage(error));
        } finally {
            // The shared fields are cleared only if they still point at this upload, so a newer
            // upload started meanwhile keeps its own.
            if (current != null) current.disconnect();
            if (connection == current) connection = null;
            if (worker == Thread.currentThread()) worker = null;
        }
    }

    private static String readUtf8(InputStream stream) throws Exception {
        if (stream == null) return "";
        // The stream is closed here, including on failure.
        try (InputStream input = stream; ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) >= 0) bytes.write(buffer, 0, read);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static String safeMessage(Throwable error) {
        String message = error == null ? "" : error.getMessage();
        // Null or blank messages are replaced by a fixed fallback text.
        return message == null || message.trim().isEmpty() ? "неизвестная ошибка" : message.trim();
    }
}
