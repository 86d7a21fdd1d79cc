/*
 * Holds one page of articles under data.array. Each ArrayBean is Parcelable, so a single article
 * can travel in an Intent or Bundle between screens. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order. CREATOR is how Android rebuilds the object on
 * the receiving side.
 */
package com.zalvanor.idea.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a discover topic's articles (discover/page).
 */
public class DisCoverBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ArrayBean> array;

        public List<ArrayBean> getArray() {
            return array;
        }

        /**
         * One article.
         */
        public static class ArrayBean implements Parcelable {
            /**
             * Kept as a long and sent with writeLong/readLong, so ids beyond the int range survive
             * parcelling.
             */
            private long id;
            private String name;
            private String englishName;
            private String imageUrl;
            private String voiceUrl;
            private String introduce;
            /**
             * "yyyy-MM-dd..." text.
             */
            private String createdAt;
            private int viewCount;

            /**
             * No-argument constructor for building an instance without a Parcel; fields stay null
             * or 0 until filled.
             */
            public ArrayBean() {
            }

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEnglishName() {
                return englishName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public int getViewCount() {
                return viewCount;
            }

            @Override
            public int describeContents() {
                // 0 means no file descriptors are written.
                return 0;
            }

            /**
             * Same field order as the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Any new field must be added here and in ArrayBean(Parcel) at the same position.
                // A mismatch shifts every later read to the wrong field.
                dest.writeLong(this.id);
                dest.writeString(this.name);
                dest.writeString(this.englishName);
                dest.writeString(this.imageUrl);
                dest.writeString(this.voiceUrl);
                dest.writeString(this.introduce);
                dest.writeString(this.createdAt);
                dest.writeInt(this.viewCount);
            }

            /**
             * Protected, so outside the class and its subclasses an instance is rebuilt from a
             * Parcel only through CREATOR.
             */
            protected ArrayBean(Parcel in) {
                this.id = in.readLong();
                this.name = in.readString();
                this.englishName = in.readString();
                this.imageUrl = in.readString();
                this.voiceUrl = in.readString();
                this.introduce = in.readString();
                this.createdAt = in.readString();
                this.viewCount = in.readInt();
            }

            /**
             * Must stay public static final and be named CREATOR, since Android finds it by that
             * name when unparcelling.
             */
            public static final Parcelable.Creator<ArrayBean> CREATOR = new Parcelable.Creator<ArrayBean>() {
                @Override
                public ArrayBean createFromParcel(Parcel source) {
                    return new ArrayBean(source);
                }

                @Override
                public ArrayBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size for Parcel to fill.
                    return new ArrayBean[size];
                }
            };
        }
    }
}
