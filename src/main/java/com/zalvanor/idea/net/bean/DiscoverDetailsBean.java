/*
 * DataBean declares no fields, so any content of the response's data is discarded during parsing.
 */
package com.zalvanor.idea.net.bean;

/**
 * Answer of discover/get. No field of its data is read.
 */
public class DiscoverDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
