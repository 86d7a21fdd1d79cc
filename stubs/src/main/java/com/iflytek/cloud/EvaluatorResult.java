// Stand-in for the iFlytek MSC SDK's EvaluatorResult: holds the XML text the evaluator stand-in builds.
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String resultString;

    EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
