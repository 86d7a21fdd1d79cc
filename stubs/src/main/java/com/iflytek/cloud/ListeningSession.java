// Part of the iFlytek MSC SDK stand-in: the timing its engines share; no microphone here, so "listening" is timed.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Random;

/**
 * One session at a time: begin, volume while listening, then the end on a stop or after the
 * "vad_eos" time (a text is heard) or the "vad_bos" time (silence). Every callback is posted
 * to the main looper, as the SDK delivers them.
 */
abstract class ListeningSession<L> {

    private static final int VOLUME_INTERVAL_MS = 100;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private final Random random = new Random();
    private L listener;
    private String heard;

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            // Silence reads as 0; heard speech as a level from 5 to 25 on the 0-30 scale.
            deliverVolume(listener, heard == null ? 0 : 5 + random.nextInt(21));
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    public boolean setParameter(String key, String value) {
        // "params" clears every parameter; a null value removes one.
        if ("params".equals(key)) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    String getParameter(String key, String defaultValue) {
        String value = params.get(key);
        return value == null ? defaultValue : value;
    }

    void begin(final L newListener, String text) {
        handler.removeCallbacks(volumeTick);
        handler.removeCallbacks(timeout);
        listener = newListener;
        heard = TextUtils.isEmpty(text) ? null : text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverBegin(newListener);
            }
        });
        handler.postDelayed(volumeTick, VOLUME_INTERVAL_MS);
        handler.postDelayed(timeout, heard != null ? millis("vad_eos", 2000) : millis("vad_bos", 5000));
    }

    boolean isActive() {
        return listener != null;
    }

    void end() {
        if (listener == null) {
            return;
        }
        handler.removeCallbacks(volumeTick);
        handler.removeCallbacks(timeout);
        final L ended = listener;
        final String text = heard;
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverEnd(ended, text);
            }
        });
    }

    private long millis(String key, long defaultValue) {
        try {
            long value = Long.parseLong(getParameter(key, "").trim());
            return value > 0 ? value : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    abstract void deliverBegin(L listener);

    abstract void deliverVolume(L listener, int volume);

    /** heard is null when nothing was heard. */
    abstract void deliverEnd(L listener, String heard);
}
