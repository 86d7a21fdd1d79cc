// Stand-in for the iFlytek MSC SDK's SpeechError: an error code and its description.
package com.iflytek.cloud;

/**
 * The SDK's SpeechError also has getErrorDescription, which this stub lacks, so here the
 * description is only in getMessage, with the code appended.
 */
public class SpeechError extends Exception {

    private final int errorCode;

    SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
