// Stand-in for the iFlytek MSC SDK's EvaluatorListener: the callbacks of an evaluation session.
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
