// Stand-in for the iFlytek MSC SDK's RecognizerResult: holds the JSON text the recognizer stand-in builds.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
