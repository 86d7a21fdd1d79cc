/*
 * Parsed from a notification's extra string. All three fields sit in the nested data object and
 * are only read.
 */
package com.zalvanor.idea.net.bean;

/**
 * The JSON extra of a push notification: {"data":{"id", "activityLink", "title"}}.
 */
public class ExtraBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every value is a String, including id, so it is passed on as text.
     */
    public static class DataBean {
        /**
         * The id that GET message?id= takes.
         */
        private String id;
        /**
         * A web page to open instead of the message; empty for a plain message.
         */
        private String activityLink;
        private String title;

        public String getId() {
            return id;
        }

        public String getActivityLink() {
            return activityLink;
        }

        public String getTitle() {
            return title;
        }
    }
}
