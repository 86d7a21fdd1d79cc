/*
 * Immutable: the picture URL is fixed in the constructor and can only be read afterwards.
 */
package com.zalvanor.idea.net.bean;

/**
 * One banner image of the course screen: a chapter's picture URL.
 */
public class BannerBean {

    private String picture;

    public BannerBean(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }
}
