/*
 * Declares a call that scores a reading answer from the question text, the answer text and the
 * time used.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.CalculateScoreBean;

import io.reactivex.Flowable;

public interface CalculateModel {
    Flowable<CalculateScoreBean> caculateReadingScore(String questionStr, String answerStr, long usedTime);
}
