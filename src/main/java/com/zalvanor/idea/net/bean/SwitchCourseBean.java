/*
 * Holds all courses in data; each course lists its chapters, and each chapter lists its class
 * hours. Only ChapterListBean is Parcelable, so single chapters, not whole courses, can be handed
 * between screens. A chapter's class hours are flattened inside it by writeTypedList and rebuilt
 * through ClassHourListBean.CREATOR.
 */
package com.zalvanor.idea.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses with their chapters and class hours (course/list). Also cached as JSON in the
 * preferences and posted on the RxBus.
 */
public class SwitchCourseBean extends BaseBean {

    private List<DataBean> data;

    /**
     * Public no-argument constructor for building an empty instance; data stays null until set or
     * parsed.
     */
    public SwitchCourseBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One course.
     */
    public static class DataBean {
        private String name;
        /**
         * How many class hours a guest may study.
         */
        private long freeClassHourCount;
        private ArrayList<ChapterListBean> chapterList;

        public String getName() {
            return name;
        }

        public long getFreeClassHourCount() {
            return freeClassHourCount;
        }

        /**
         * Returns the list itself, so changes made to it are seen by every holder of this
         * DataBean.
         */
        public ArrayList<ChapterListBean> getChapterList() {
            return chapterList;
        }

        /**
         * One chapter.
         */
        public static class ChapterListBean implements Parcelable {
            private String name;
            private String image;
            /**
             * Percent done, 0 to 100.
             */
            private int schedule;
            private boolean unlocked;
            private ArrayList<ClassHourListBean> classHourList;

            /**
             * Leaves name and image null, schedule at 0 and unlocked false.
             */
            public ChapterListBean() {
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public int getSchedule() {
                return schedule;
            }

            public boolean isUnlocked() {
                return unlocked;
            }

            public ArrayList<ClassHourListBean> getClassHourList() {
                return classHourList;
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
                // Must mirror ChapterListBean(Parcel): string, string, int, byte, typed list.
                dest.writeString(this.name);
                dest.writeString(this.image);
                dest.writeInt(this.schedule);
                // Stored as one byte: true becomes 1 and false becomes 0. On reading, any nonzero
                // byte counts as true.
                dest.writeByte(this.unlocked ? (byte) 1 : (byte) 0);
                dest.writeTypedList(this.classHourList);
            }

            protected ChapterListBean(Parcel in) {
                this.name = in.readString();
                this.image = in.readString();
                this.schedule = in.readInt();
                this.unlocked = in.readByte() != 0;
                // A null list is read back as null. Each element is rebuilt by ClassHourListBean's
                // own CREATOR, so its write and read order must also hold.
                this.classHourList = in.createTypedArrayList(ClassHourListBean.CREATOR);
            }

            /**
             * The name CREATOR and its public static final modifiers are what Android looks up to
             * unparcel a chapter.
             */
            public static final Parcelable.Creator<ChapterListBean> CREATOR = new Parcelable.Creator<ChapterListBean>() {
                @Override
                public ChapterListBean createFromParcel(Parcel source) {
                    return new ChapterListBean(source);
                }

                @Override
                public ChapterListBean[] newArray(int size) {
                    return new ChapterListBean[size];
                }
            };
        }
    }
}
