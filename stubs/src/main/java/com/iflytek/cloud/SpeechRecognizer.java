// Stand-in for the iFlytek MSC SDK's SpeechRecognizer: no microphone or recognition service here; it "hears" the text set by setNextResult.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dictation. A session hears the text last given to setNextResult (used once), ends with
 * onEndOfSpeech and one final onResult in the JSON form {"ws":[{"cw":[{"w":"..."}]}, ...]};
 * with no text it reports a SpeechError as a silent microphone would.
 */
public class SpeechRecognizer extends ListeningSession<RecognizerListener> {

    /** Error code for "no speech heard". */
    private static final int ERROR_NO_SPEECH = 10118;
    private static final Pattern WORD = Pattern.compile("[A-Za-z0-9']+|(?s).");

    private static String nextResult;

    /** Test hook: the text the next listening session hears; null means silence. */
    public static void setNextResult(String text) {
        nextResult = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public int startListening(RecognizerListener listener) {
        String text = nextResult;
        nextResult = null;
        begin(listener, text);
        return 0;
    }

    public boolean isListening() {
        return isActive();
    }

    public void stopListening() {
        end();
    }

    @Override
    void deliverBegin(RecognizerListener listener) {
        listener.onBeginOfSpeech();
    }

    @Override
    void deliverVolume(RecognizerListener listener, int volume) {
        // An empty array is passed, whereas the SDK passes the recorded audio bytes with each
        // volume level.
        listener.onVolumeChanged(volume, new byte[0]);
    }

    @Override
    void deliverEnd(RecognizerListener listener, String heard) {
        if (heard == null) {
            listener.onError(new SpeechError(ERROR_NO_SPEECH, "No speech heard"));
            return;
        }
        listener.onEndOfSpeech();
        listener.onResult(new RecognizerResult(toJson(heard)), true);
    }

    /** One word slot per Latin word, and per character otherwise; each has one candidate. */
    private static String toJson(String text) {
        StringBuilder ws = new StringBuilder();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            if (ws.length() > 0) {
                ws.append(',');
            }
            ws.append("{\"cw\":[{\"w\":").append(JSONObject.quote(m.group())).append("}]}");
        }
        // Only ws, cw and w are filled here, whereas the SDK's JSON also has fields such as sn,
        // ls, bg and ed, plus a score sc for each candidate.
        return "{\"ws\":[" + ws + "]}";
    }
}
