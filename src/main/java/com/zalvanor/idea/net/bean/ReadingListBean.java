/*
 * Holds the class hour's sentences in data. Each DataBean is Parcelable, so the list can be passed
 * between screens. The field order in writeToParcel and DataBean(Parcel) must match.
 */
package com.zalvanor.idea.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The sentences of a class hour to read aloud (reading/list).
 */
public class ReadingListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One sentence to read aloud.
     */
    public static class DataBean implements Parcelable {
        private long classHourId;
        private String chinese;
        private String english;
        /**
         * A null list is parcelled and read back as null, not as an empty list.
         */
        private List<String> pinyin;
        /**
         * File name of the sentence's audio inside the class hour's speaking zip.
         */
        private String voiceId;

        /**
         * Fields stay null or 0 until set.
         */
        public DataBean() {
        }

        public long getClassHourId() {
            return classHourId;
        }

        public String getChinese() {
            return chinese;
        }

        public String getEnglish() {
            return english;
        }

        public List<String> getPinyin() {
            return pinyin;
        }

        public String getVoiceId() {
            return voiceId;
        }

        @Override
        public int describeContents() {
            // 0 means nothing in the parcel is a file descriptor.
            return 0;
        }

        /**
         * Same field order as the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Reads in DataBean(Parcel) follow this exact order: long, two strings, string list,
            // string. Inserting a field in only one place shifts every later value.
            dest.writeLong(this.classHourId);
            dest.writeString(this.chinese);
            dest.writeString(this.english);
            dest.writeStringList(this.pinyin);
            dest.writeString(this.voiceId);
        }

        protected DataBean(Parcel in) {
            this.classHourId = in.readLong();
            this.chinese = in.readString();
            this.english = in.readString();
            // createStringArrayList returns an ArrayList, whatever list type was written.
            this.pinyin = in.createStringArrayList();
            this.voiceId = in.readString();
        }

        /**
         * Android finds this by the name CREATOR when unparcelling a sentence.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
