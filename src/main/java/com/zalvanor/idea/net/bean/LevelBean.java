/*
 * Plain mutable holder of six ints, each with a getter and a setter, that crosses screens as a
 * Parcelable. All fields start at 0 with the no-argument constructor. writeToParcel and
 * LevelBean(Parcel) must list them in the same order.
 */
package com.zalvanor.idea.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a class hour's star thresholds (level0-2), its current stars and the running
 * right-answer total between the quiz and speaking screens.
 */
public class LevelBean implements Parcelable {
    private int level0;
    private int level1;
    private int level2;
    private int rightCount;
    private int quizStar;
    private int speakingStar;

    public LevelBean() {
    }

    public int getLevel0() {
        return level0;
    }

    public void setLevel0(int level0) {
        this.level0 = level0;
    }

    public int getLevel1() {
        return level1;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public int getRightCount() {
        return rightCount;
    }

    /**
     * Overwrites the total rather than adding to it, so the caller passes the new sum; for
     * example, 3 from earlier plus 2 now gives setRightCount(5).
     */
    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getQuizStar() {
        return quizStar;
    }

    public void setQuizStar(int quizStar) {
        this.quizStar = quizStar;
    }

    public int getSpeakingStar() {
        return speakingStar;
    }

    public void setSpeakingStar(int speakingStar) {
        this.speakingStar = speakingStar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are ints, so a change of order here or in LevelBean(Parcel) would not
        // fail. It would quietly swap values such as quizStar and speakingStar.
        dest.writeInt(this.level0);
        dest.writeInt(this.level1);
        dest.writeInt(this.level2);
        dest.writeInt(this.rightCount);
        dest.writeInt(this.quizStar);
        dest.writeInt(this.speakingStar);
    }

    protected LevelBean(Parcel in) {
        this.level0 = in.readInt();
        this.level1 = in.readInt();
        this.level2 = in.readInt();
        this.rightCount = in.readInt();
        this.quizStar = in.readInt();
        this.speakingStar = in.readInt();
    }

    /**
     * Public static final CREATOR lets Intents and Bundles rebuild the object.
     */
    public static final Parcelable.Creator<LevelBean> CREATOR = new Parcelable.Creator<LevelBean>() {
        @Override
        public LevelBean createFromParcel(Parcel source) {
            return new LevelBean(source);
        }

        @Override
        public LevelBean[] newArray(int size) {
            return new LevelBean[size];
        }
    };
}
