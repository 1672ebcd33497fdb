/*
 * Collects speech recognizer results for one dictation session and decides when the session should
 * end. start resets all state. onPartial keeps a preview and stamps the speech time.
 * onFinalSegment merges final text into one confirmed segment, drops repeated words, and reports
 * TERMINAL when the text ends with a stop phrase. Callers pass the current time in and poll
 * timerSignal, then collect the text with finishOnce. The class reads no clock itself.
 */
package ru.soldetra.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pure final-only dictation accumulator: partial text is preview only. */
public final class VoiceSessionStateMachine {
    public static final long MAX_SESSION_MS = 60_000L;
    public static final long PRE_SPEECH_WAIT_MS = 8_000L;
    public static final long STABLE_SILENCE_MS = 4_800L;

    /**
     * Methods return INACTIVE before start and after finishOnce or cancel.
     */
    public enum Signal { CONTINUE, TERMINAL, SILENCE, MAX_DURATION, INACTIVE }

    /**
     * After the first merge this holds at most one entry: the whole confirmed text.
     */
    private final List<String> segments = new ArrayList<>();
    private String sessionId = "";
    private String partial = "";
    private long startedAt;
    /**
     * Zero means no speech has been stamped yet, and timerSignal then never reports silence.
     */
    private long lastSpeechAt;
    private boolean active;
    private boolean heardSpeech;
    private boolean speechInProgress;
    private boolean finalDelivered;

    /**
     * A null id becomes "". Confirmed text from an earlier session is discarded.
     */
    public void start(String id, long now) {
        sessionId = id == null ? "" : id.trim();
        segments.clear();
        partial = "";
        startedAt = now;
        lastSpeechAt = 0;
        active = true;
        heardSpeech = false;
        speechInProgress = false;
        finalDelivered = false;
    }

    /**
     * Blank partials are ignored, so they neither replace the preview nor reset the silence timer.
     */
    public void onPartial(String text, long now) {
        if (!active) return;
        String clean = clean(text);
        if (clean.isEmpty()) return;
        partial = clean;
        heardSpeech = true;
        lastSpeechAt = now;
    }

    public void onSpeechStarted() { if (active) speechInProgress = true; }
    public void onSpeechEnded() { speechInProgress = false; }

    /**
     * Blank finals return CONTINUE and leave the timers untouched.
     */
    public Signal onFinalSegment(String text, long now) {
        if (!active) return Signal.INACTIVE;
        String clean = clean(text);
        if (clean.isEmpty()) return Signal.CONTINUE;
        // Merge into the confirmed text, dropping words that overlap its tail.
        appendDeduplicated(clean);
        partial = "";
        speechInProgress = false;
        heardSpeech = true;
        lastSpeechAt = now;
        // The check runs on the whole confirmed text, so a stop phrase counts only at its very
        // end.
        return terminalRequested(fullText()) ? Signal.TERMINAL : Signal.CONTINUE;
    }

    /**
     * Confirmed segments and the active flag survive an error, so dictation can resume.
     */
    public void onRecognizerError() {
        partial = "";
        speechInProgress = false;
    }

    /**
     * The session limit is checked first: started at 0, now 60,000 gives MAX_DURATION even
     * mid-speech. With the last speech at 10,000, now 14,800 gives SILENCE and 14,799 gives
     * CONTINUE.
     */
    public Signal timerSignal(long now) {
        if (!active) return Signal.INACTIVE;
        if (now - startedAt >= MAX_SESSION_MS) return Signal.MAX_DURATION;
        if (speechInProgress || !heardSpeech || lastSpeechAt <= 0) return Signal.CONTINUE;
        return now - lastSpeechAt >= STABLE_SILENCE_MS ? Signal.SILENCE : Signal.CONTINUE;
    }

    public boolean shouldRearm(long now) {
        return active && !finalDelivered && now - startedAt < MAX_SESSION_MS;
    }

    /**
     * This deactivates the session even when no text was confirmed; it then returns null, and so
     * does every later call.
     */
    public String finishOnce() {
        if (!active || finalDelivered) return null;
        active = false;
        speechInProgress = false;
        String text = fullText();
        if (text.isEmpty()) return null;
        finalDelivered = true;
        return text;
    }

    /**
     * Confirmed text stays readable through fullText after a cancel.
     */
    public void cancel() {
        active = false;
        partial = "";
        speechInProgress = false;
    }

    public String previewText() {
        String full = fullText();
        return partial.isEmpty() ? full : mergeOverlapping(full, partial);
    }

    public String fullText() { return clean(String.join(" ", segments)); }
    public String sessionId() { return sessionId; }
    public String currentPartial() { return partial; }
    public boolean isActive() { return active; }
    public boolean hasHeardSpeech() { return heardSpeech; }
    public boolean isSpeechInProgress() { return speechInProgress; }
    public boolean hasFinalText() { return !fullText().isEmpty(); }

    /**
     * If the merge adds no new normalized words, the stored text keeps its earlier wording.
     */
    private void appendDeduplicated(String text) {
        String full = fullText();
        String merged = mergeOverlapping(full, text);
        if (normalize(merged).equals(normalize(full))) return;
        segments.clear();
        if (!merged.isEmpty()) segments.add(merged);
    }

    /**
     * Example: confirmed "add milk two" and next "milk two cups". The largest matching tail/head
     * run is [milk, two], so two words are skipped and the result is "add milk two cups".
     */
    static String mergeOverlapping(String confirmed, String next) {
        String left = clean(confirmed);
        String right = clean(next);
        if (left.isEmpty()) return right;
        if (right.isEmpty()) return left;
        String normalizedLeft = normalize(left);
        String normalizedRight = normalize(right);
        // When next is already the tail of the confirmed text, or equal to it, the confirmed text
        // wins. When next begins with the whole confirmed text, next's raw form wins.
        if (normalizedLeft.equals(normalizedRight) || (" " + normalizedLeft).endsWith(" " + normalizedRight)) return left;
        if ((normalizedRight + " ").startsWith(normalizedLeft + " ")) return right;

        String[] rightWords = right.split("\\s+");
        String[] leftNormalizedWords = normalizedLeft.split("\\s+");
        String[] rightNormalizedWords = normalizedRight.split("\\s+");
        int maxOverlap = Math.min(leftNormalizedWords.length, rightNormalizedWords.length);
        int overlap = 0;
        // Sizes are tried from largest to smallest, so the longest overlap is used.
        for (int size = maxOverlap; size > 0; size--) {
            boolean same = true;
            for (int index = 0; index < size; index++) {
                if (!leftNormalizedWords[leftNormalizedWords.length - size + index].equals(rightNormalizedWords[index])) {
                    same = false;
                    break;
                }
            }
            if (same) {
                overlap = size;
                break;
            }
        }
        // The overlap counts normalized words; skip the raw words that hold them.
        int skip = 0;
        // One raw word may normalize to several words ("milk-two" gives two) or to none (a lone
        // dash); the skip count follows what each word yields.
        for (int taken = 0; taken < overlap && skip < rightWords.length; skip++) {
            String word = normalize(rightWords[skip]);
            if (!word.isEmpty()) taken += word.split(" ").length;
        }
        StringBuilder merged = new StringBuilder(left);
        for (int index = skip; index < rightWords.length; index++) merged.append(' ').append(rightWords[index]);
        return clean(merged.toString());
    }

    /**
     * The stop words are все, готово, это все, закончил and закончила, optionally followed by "."
     * or "!". Because ё is folded to е, "всё" matches. The text before the stop word, with command
     * verbs and non-alphanumerics removed, must keep at least 2 characters. So "готово" alone
     * gives false, while "молоко готово" gives true.
     */
    static boolean terminalRequested(String text) {
        String low = clean(text).toLowerCase(Locale.ROOT).replace('ё', 'е');
        Matcher match = Pattern.compile("(?:^|\\s)(?:все|готово|это все|закончил|закончила)\\s*[.!]?$",
                Pattern.UNICODE_CASE).matcher(low);
        if (!match.find()) return false;
        String meaningful = low.substring(0, match.start())
                .replaceAll("\\b(?:добавь|добавить|запиши|записать)\\b", "")
                .replaceAll("[^a-zа-я0-9]+", "")
                .trim();
        return meaningful.length() >= 2;
    }

    private static String normalize(String text) {
        // Example: "Всё, milk!" becomes "все milk".
        return clean(text).toLowerCase(Locale.ROOT).replace('ё', 'е').replaceAll("[^a-zа-я0-9]+", " ").trim();
    }

    private static String clean(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }
}
