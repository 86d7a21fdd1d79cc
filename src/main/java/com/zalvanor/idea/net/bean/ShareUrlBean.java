/*
 * Read-only holder: data carries the share link and its two lines of text, with getters only.
 */
package com.zalvanor.idea.net.bean;

/**
 * What to share (share/getShareUrl): the link, its title and subtitle.
 */
public class ShareUrlBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String shareUrl;
        private String title;
        private String subtitle;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
