// Stand-in for the Formula server's speech-to-text endpoint: POST /api/diet/transcribe takes a WAV
// and answers {"text": ..., "duration_ms": ...}, or {"detail": ...} with a 4xx/5xx status.
// The words come from Debian's pocketsphinx (packages pocketsphinx, pocketsphinx-en-us).
// Run: java stubs/server/TranscribeServer.java PORT KEYSTORE.p12 PASSWORD
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TranscribeServer {
  public static void main(String[] args) throws Exception {
    char[] password = args[2].toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(args[1])) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/api/diet/transcribe", TranscribeServer::transcribe);
    server.start();
    System.out.println("listening on https://127.0.0.1:" + args[0] + "/api/diet/transcribe");
  }

  private static void transcribe(HttpExchange exchange) throws IOException {
    try (exchange) {
      if (!"POST".equals(exchange.getRequestMethod())) {
        reply(exchange, 405, "{\"detail\":\"POST a WAV file\"}");
        return;
      }
      byte[] wav = exchange.getRequestBody().readAllBytes();
      ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
      if (wav.length < 44 || !ascii(wav, 0).equals("RIFF") || !ascii(wav, 8).equals("WAVE") || header.getInt(28) <= 0) {
        reply(exchange, 400, "{\"detail\":\"The body is not a WAV file\"}");
        return;
      }
      long durationMs = (wav.length - 44) * 1000L / header.getInt(28);
      Path file = Files.createTempFile("formula-stt", ".wav");
      try {
        Files.write(file, wav);
        Process recognizer = new ProcessBuilder("pocketsphinx_continuous", "-infile", file.toString(), "-logfn", "/dev/null")
          .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = new String(recognizer.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().replaceAll("\\s+", " ");
        if (recognizer.waitFor() != 0) {
          reply(exchange, 502, "{\"detail\":\"The recognizer failed\"}");
          return;
        }
        reply(exchange, 200, "{\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"duration_ms\":" + durationMs + "}");
      } catch (InterruptedException error) {
        reply(exchange, 503, "{\"detail\":\"Interrupted\"}");
      } finally {
        Files.deleteIfExists(file);
      }
    }
  }

  private static String ascii(byte[] data, int offset) {
    return new String(data, offset, 4, StandardCharsets.US_ASCII);
  }

  private static void reply(HttpExchange exchange, int status, String json) throws IOException {
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    exchange.getResponseBody().write(body);
  }
}
