/*
 * Declares fetching a quiz test list by a string key and submitting a right-answer count to get a
 * quiz result.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.QuizResultBean;

import io.reactivex.Flowable;

public interface FinalTestModel {

    Flowable<FianlTestListBean> getQuizTestList(String string);

    Flowable<QuizResultBean> getQuizResult(String string, int rightQuantity);
}
