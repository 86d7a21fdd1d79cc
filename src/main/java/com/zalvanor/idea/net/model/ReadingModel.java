/*
 * Declares fetching a reading list by a string key and submitting a right-answer count to get a
 * speaking result.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.net.bean.SpeakingResultBean;

import io.reactivex.Flowable;

public interface ReadingModel {

    Flowable<ReadingListBean> getReadingList(String string);

    Flowable<SpeakingResultBean> getSpeakingResult(String string, int rightQuantity);
}
