/*
 * Pairs a picture URL and a text description with a chosen flag. The no-arg constructor leaves
 * both Strings null and the flag false, and the three-argument one sets all three.
 */
package com.zalvanor.idea.net.bean;

public class SelectionTwoBean {
    public SelectionTwoBean() {
    }

    public SelectionTwoBean(String picUrl, String decription, boolean isChoose) {
        this.picUrl = picUrl;
        this.decription = decription;
        this.isChoose = isChoose;
    }

    private String picUrl;
    private String decription;
    private boolean isChoose;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Changes only this instance: the flags of other beans in the same list are untouched.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
