package com.zalvanor.idea.net.bean;

/**
 * Answer of chapter/list. Only the status is read.
 */
public class ChapterBean extends BaseBean {
}
