/*
 * Declares a call that fetches chapter data for a course id.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.ChapterBean;

import io.reactivex.Flowable;

public interface ChapterModel {
    Flowable<ChapterBean> getChapter(long course);
}
