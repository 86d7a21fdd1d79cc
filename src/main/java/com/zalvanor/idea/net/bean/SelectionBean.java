/*
 * Pairs a text value with a chosen flag. The no-arg constructor leaves the text null and the flag
 * false, while the two-argument one sets both at once.
 */
package com.zalvanor.idea.net.bean;

public class SelectionBean {
    public SelectionBean() {
    }

    public SelectionBean(String selecttion, boolean isChoose) {
        this.selecttion = selecttion;
        this.isChoose = isChoose;
    }

    private String selecttion;
    private boolean isChoose;

    public String getSelecttion() {
        return selecttion;
    }

    public void setSelecttion(String selecttion) {
        this.selecttion = selecttion;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }


}
