// Stand-in for the iFlytek MSC SDK's SpeechEvaluator: no microphone or scoring service here; it "hears" the text set by setNextResult.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading evaluation. A session hears the text last given to setNextResult (used once) and
 * ends after the "vad_eos" time with one final onResult: an XML report that scores each word
 * of the reference text 100 when the heard text contains it and 0 when not. With no text it
 * reports a SpeechError as a silent microphone would.
 */
public class SpeechEvaluator extends ListeningSession<EvaluatorListener> {

    /** Error code for "no speech or too quiet". */
    private static final int ERROR_NO_SPEECH = 11401;
    /** Each word's time_len, in 10 ms units. */
    private static final int WORD_TIME = 30;
    private static final Pattern SENTENCE = Pattern.compile("[^。！？.!?]+[。！？.!?]*");
    private static final Pattern CN_WORD = Pattern.compile("[\\p{L}\\p{N}]");
    private static final Pattern EN_WORD = Pattern.compile("[A-Za-z0-9']+");

    private static String nextResult;

    /** Test hook: the text the next evaluation hears; null means silence. */
    public static void setNextResult(String text) {
        nextResult = text;
    }

    public static SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (listener != null) {
            evaluator.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return evaluator;
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        String heard = nextResult;
        nextResult = null;
        begin(listener, heard == null || heard.isEmpty() ? null : toXml(text, heard));
        return 0;
    }

    @Override
    void deliverBegin(EvaluatorListener listener) {
        listener.onBeginOfSpeech();
    }

    @Override
    void deliverVolume(EvaluatorListener listener, int volume) {
        // An empty array is passed, whereas the SDK passes the recorded audio bytes with each
        // volume level.
        listener.onVolumeChanged(volume, new byte[0]);
    }

    @Override
    void deliverEnd(EvaluatorListener listener, String xml) {
        if (xml == null) {
            listener.onError(new SpeechError(ERROR_NO_SPEECH, "No speech or volume too low"));
            return;
        }
        listener.onEndOfSpeech();
        listener.onResult(new EvaluatorResult(xml), true);
    }

    /**
     * Chinese ("zh..." language) scores each character, other languages each word. Positions
     * are character offsets: a sentence's in the text, a word's in its sentence.
     */
    private String toXml(String text, String heard) {
        boolean cn = getParameter("language", "zh_cn").startsWith("zh");
        Pattern wordPattern = cn ? CN_WORD : EN_WORD;
        Set<String> heardWords = new HashSet<>();
        Matcher h = EN_WORD.matcher(heard.toLowerCase(Locale.US));
        while (h.find()) {
            heardWords.add(h.group());
        }
        StringBuilder sentences = new StringBuilder();
        int sentenceIndex = 0;
        int total = 0;
        int totalRead = 0;
        Matcher s = SENTENCE.matcher(text == null ? "" : text);
        while (s.find()) {
            String sentence = s.group();
            StringBuilder words = new StringBuilder();
            int count = 0;
            int read = 0;
            Matcher w = wordPattern.matcher(sentence);
            while (w.find()) {
                String word = w.group();
                boolean ok = cn ? heard.contains(word) : heardWords.contains(word.toLowerCase(Locale.US));
                // dp_message 16 marks a word that was not read.
                String common = " content=" + attr(word) + " symbol=" + attr(word)
                        + " beg_pos=\"" + w.start() + "\" end_pos=\"" + w.end() + "\" time_len=\"" + WORD_TIME
                        + "\" dp_message=\"" + (ok ? 0 : 16) + "\"";
                words.append("<word index=\"").append(count).append("\" global_index=\"").append(total + count)
                        .append('"').append(common).append(" total_score=\"").append(ok ? "100.0" : "0.0").append("\">\n")
                        .append("<syll").append(common).append("/>\n")
                        .append("</word>\n");
                count++;
                if (ok) {
                    read++;
                }
            }
            if (count == 0) {
                continue;
            }
            sentences.append("<sentence index=\"").append(sentenceIndex++).append("\" content=").append(attr(sentence))
                    .append(" beg_pos=\"").append(s.start()).append("\" end_pos=\"").append(s.end())
                    .append("\" time_len=\"").append(count * WORD_TIME).append("\" total_score=\"").append(score(read, count))
                    .append("\" word_count=\"").append(count).append("\">\n")
                    .append(words).append("</sentence>\n");
            total += count;
            totalRead += read;
        }
        String category = getParameter("category", "read_sentence");
        // Each word and syll carries only total_score here, whereas the SDK's report also has
        // scores such as accuracy, fluency and integrity, and phone elements under each syll.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<xml_result>\n"
                + "<" + category + " lan=\"" + (cn ? "cn" : "en") + "\">\n<rec_paper>\n"
                + "<read_chapter content=" + attr(text == null ? "" : text) + " beg_pos=\"0\" end_pos=\""
                + (text == null ? 0 : text.length()) + "\" time_len=\"" + total * WORD_TIME + "\" total_score=\""
                + score(totalRead, total) + "\" word_count=\"" + total
                + "\" is_rejected=\"false\" except_info=\"0\">\n"
                + sentences
                + "</read_chapter>\n</rec_paper>\n</" + category + ">\n</xml_result>\n";
    }

    private static String score(int read, int count) {
        return String.format(Locale.US, "%.1f", count == 0 ? 0f : 100f * read / count);
    }

    private static String attr(String value) {
        return "\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;") + "\"";
    }
}
