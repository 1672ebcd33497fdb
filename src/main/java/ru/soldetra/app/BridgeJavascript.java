/*
 * Builds JavaScript snippets that call optional page callbacks on window, each guarded so nothing
 * runs when the page has not defined that function. Every string argument goes through quote,
 * which turns it into a double-quoted JavaScript literal, while numbers are inserted as plain
 * digits.
 */
package ru.soldetra.app;

public final class BridgeJavascript {
  private BridgeJavascript() {}

  public static String voiceResult(String text, String sessionId) {
    return callback("onFormulaVoiceResult", quote(text), quote(sessionId));
  }

  public static String voicePartial(String text, String sessionId) {
    return callback("onFormulaVoicePartial", quote(text), quote(sessionId));
  }

  public static String voiceState(String state, String message, String sessionId) {
    return callback("onFormulaVoiceState", quote(state), quote(message), quote(sessionId));
  }

  public static String voiceError(String message, String sessionId) {
    return callback("onFormulaVoiceError", quote(message), quote(sessionId));
  }

  /**
   * Prefers openDietBarcode and falls back to onDietBarcodeScanned, so at most one of the two page
   * handlers receives the code.
   */
  public static String barcode(String code) {
    String quoted = quote(code);
    return "if(window.openDietBarcode){window.openDietBarcode(" + quoted + ");}"
      + "else if(window.onDietBarcodeScanned){window.onDietBarcodeScanned(" + quoted + ");}";
  }

  public static String barcodeError(String message) {
    return callback("onDietBarcodeScanError", quote(message));
  }

  public static String steps(long steps, String source) {
    return callback("onFormulaNativeSteps", Long.toString(steps), quote(source));
  }

  public static String stepStatus(String status, String message) {
    return callback("onFormulaStepStatus", quote(status), quote(message));
  }

  public static String reminderStatus(String status, String message) {
    return callback("onFormulaReminderStatus", quote(status), quote(message));
  }

  public static String ttsState(String state, String message) {
    return callback("onFormulaTtsState", quote(state), quote(message));
  }

  /**
   * Arguments must already be valid JavaScript expressions; they are joined with commas in the
   * order given.
   */
  private static String callback(String name, String... args) {
    return "if(window." + name + "){window." + name + "(" + String.join(",", args) + ");}";
  }

  /**
   * Null becomes an empty literal; for example the text a"b followed by a newline becomes
   * "a\"b\n", with the quote and the newline escaped.
   */
  static String quote(String raw) {
    String value = raw == null ? "" : raw;
    StringBuilder out = new StringBuilder(value.length() + 2).append('"');
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '\\' -> out.append("\\\\");
        case '"' -> out.append("\\\"");
        case '\n' -> out.append("\\n");
        case '\r' -> out.append("\\r");
        case '\t' -> out.append("\\t");
        default -> {
          if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch)); else out.append(ch);
        }
      }
    }
    return out.append('"').toString();
  }
}
