/*
 * Holds one list entry: ids, completion, unlock and deletion flags, scores, four level counters,
 * image and zip paths, timestamps and study progress. It is Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with the same types, because a Parcel stores values without names. CREATOR is the
 * hook Android uses to rebuild instances. Booleans travel as single bytes, 1 for true and 0 for
 * false.
 */
package com.zalvanor.idea.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassHourListBean implements Parcelable {
    private long chapterId;
    private boolean complete;
    private String createdAt;
    private boolean deleted;
    /**
     * Kept separate from finalTestZip; each is written and read on its own in the parcel.
     */
    private String finalTestZipPath;
    private long id;
    /**
     * Stored as image1Path but exposed through getImage1 and setImage1, and the same holds for
     * image2 and image3.
     */
    private String image1Path;
    private String image2Path;
    private String image3Path;
    private int level0;
    private int level1;
    private int level2;
    private int level3;
    private String name;
    private int num;
    private int parentsLevel;
    private int quizScore;
    private int speakingScore;
    /**
     * Kept separate from speakingZip, just as finalTestZipPath is from finalTestZip.
     */
    private String speakingZipPath;
    private boolean unlocked;
    private String updatedAt;
    private long version;
    private String finalTestZip;
    private String speakingZip;
    private int studiedCount;//已学习句数

    public boolean isStudied() {
        return studied;
    }

    public void setStudied(boolean studied) {
        this.studied = studied;
    }

    /**
     * Declared after its accessors; in the parcel it comes second to last, before forTourist.
     */
    private boolean studied;
    private boolean forTourist;//是否是试听课程

    public boolean isForTourist() {
        return forTourist;
    }

    public void setForTourist(boolean forTourist) {
        this.forTourist = forTourist;
    }

    public int getStudiedCount() {
        return studiedCount;
    }

    public void setStudiedCount(int studiedCount) {
        this.studiedCount = studiedCount;
    }

    public String getFinalTestZip() {
        return finalTestZip;
    }

    public void setFinalTestZip(String finalTestZip) {
        this.finalTestZip = finalTestZip;
    }

    public String getSpeakingZip() {
        return speakingZip;
    }

    public void setSpeakingZip(String speakingZip) {
        this.speakingZip = speakingZip;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getFinalTestZipPath() {
        return finalTestZipPath;
    }

    public void setFinalTestZipPath(String finalTestZipPath) {
        this.finalTestZipPath = finalTestZipPath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage1() {
        return image1Path;
    }

    public void setImage1(String image1) {
        this.image1Path = image1;
    }

    public String getImage2() {
        return image2Path;
    }

    public void setImage2(String image2) {
        this.image2Path = image2;
    }

    public String getImage3() {
        return image3Path;
    }

    public void setImage3(String image3) {
        this.image3Path = image3;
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

    public int getLevel3() {
        return level3;
    }

    public void setLevel3(int level3) {
        this.level3 = level3;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getParentsLevel() {
        return parentsLevel;
    }

    public void setParentsLevel(int parentsLevel) {
        this.parentsLevel = parentsLevel;
    }

    public int getQuizScore() {
        return quizScore;
    }

    public void setQuizScore(int quizScore) {
        this.quizScore = quizScore;
    }

    public int getSpeakingScore() {
        return speakingScore;
    }

    public void setSpeakingScore(int speakingScore) {
        this.speakingScore = speakingScore;
    }

    public String getSpeakingZipPath() {
        return speakingZipPath;
    }

    public void setSpeakingZipPath(String speakingZipPath) {
        this.speakingZipPath = speakingZipPath;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: chapterId first, forTourist last, 27 values in
        // all. A new field needs its write and its read at the same position in both methods;
        // otherwise every later read picks up the wrong bytes.
        dest.writeLong(this.chapterId);
        // true is written as byte 1 and false as byte 0.
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        // writeString accepts null, so unset strings come back as null.
        dest.writeString(this.createdAt);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.finalTestZipPath);
        dest.writeLong(this.id);
        dest.writeString(this.image1Path);
        dest.writeString(this.image2Path);
        dest.writeString(this.image3Path);
        dest.writeInt(this.level0);
        dest.writeInt(this.level1);
        dest.writeInt(this.level2);
        dest.writeInt(this.level3);
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeInt(this.parentsLevel);
        dest.writeInt(this.quizScore);
        dest.writeInt(this.speakingScore);
        dest.writeString(this.speakingZipPath);
        dest.writeByte(this.unlocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.updatedAt);
        dest.writeLong(this.version);
        // The last five fields come after version, so the constructor must also read them after
        // version.
        dest.writeString(this.finalTestZip);
        dest.writeString(this.speakingZip);
        dest.writeInt(this.studiedCount);
        dest.writeByte(this.studied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forTourist ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor for an empty entry; every field starts at 0, false or null.
     */
    public ClassHourListBean() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; being protected, outside
     * code rebuilds instances through CREATOR.
     */
    protected ClassHourListBean(Parcel in) {
        this.chapterId = in.readLong();
        // Any nonzero byte counts as true, which matches the 1 or 0 written above.
        this.complete = in.readByte() != 0;
        this.createdAt = in.readString();
        this.deleted = in.readByte() != 0;
        this.finalTestZipPath = in.readString();
        this.id = in.readLong();
        this.image1Path = in.readString();
        this.image2Path = in.readString();
        this.image3Path = in.readString();
        this.level0 = in.readInt();
        this.level1 = in.readInt();
        this.level2 = in.readInt();
        this.level3 = in.readInt();
        this.name = in.readString();
        this.num = in.readInt();
        this.parentsLevel = in.readInt();
        this.quizScore = in.readInt();
        this.speakingScore = in.readInt();
        this.speakingZipPath = in.readString();
        this.unlocked = in.readByte() != 0;
        this.updatedAt = in.readString();
        this.version = in.readLong();
        this.finalTestZip = in.readString();
        this.speakingZip = in.readString();
        this.studiedCount = in.readInt();
        this.studied = in.readByte() != 0;
        this.forTourist = in.readByte() != 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR, so renaming it stops instances from
     * being rebuilt from a parcel.
     */
    public static final Parcelable.Creator<ClassHourListBean> CREATOR = new Parcelable.Creator<ClassHourListBean>() {
        @Override
        public ClassHourListBean createFromParcel(Parcel source) {
            return new ClassHourListBean(source);
        }

        @Override
        public ClassHourListBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, used when a parcel holds an array
            // of these entries.
            return new ClassHourListBean[size];
        }
    };
}
