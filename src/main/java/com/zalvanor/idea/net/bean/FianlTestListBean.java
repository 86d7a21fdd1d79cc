/*
 * Holds every final-test question of a class hour in data. Each question and each of its choices
 * is Parcelable, so the whole list, including the app's chosen state, can be handed between
 * screens. Choices are flattened inside their question by writeTypedList and rebuilt through
 * ChoiceListBean.CREATOR. Both classes must therefore keep their write and read orders in step.
 */
package com.zalvanor.idea.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The questions of a class hour's final test (finalTest/list).
 */
public class FianlTestListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question. An empty choiceList means a reading question.
     */
    public static class DataBean implements Parcelable {
        private long classHourId;
        /**
         * 1, 2 or 0: the screen that shows the question.
         */
        private int answerType;
        /**
         * The name of the right choice.
         */
        private String answer;
        private String prompt;
        private String chinese;
        private String english;
        /**
         * One string per entry, written with writeStringList and read back with
         * createStringArrayList; a null list comes back as null.
         */
        private List<String> pinyin;
        /**
         * File name of the question's audio inside the class hour's test zip.
         */
        private String voiceId;
        /**
         * A null list survives parcelling as null, not as an empty list.
         */
        private List<ChoiceListBean> choiceList;

        /**
         * Leaves every field at null or 0 until set.
         */
        public DataBean() {
        }

        public long getClassHourId() {
            return classHourId;
        }

        public int getAnswerType() {
            return answerType;
        }

        public String getAnswer() {
            return answer;
        }

        public String getPrompt() {
            return prompt;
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

        public List<ChoiceListBean> getChoiceList() {
            return choiceList;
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
            // This order must match DataBean(Parcel) exactly. For example, answerType sits between
            // classHourId and answer, and moving it in only one place would shift every later
            // read.
            dest.writeLong(this.classHourId);
            dest.writeInt(this.answerType);
            dest.writeString(this.answer);
            dest.writeString(this.prompt);
            dest.writeString(this.chinese);
            dest.writeString(this.english);
            dest.writeStringList(this.pinyin);
            dest.writeString(this.voiceId);
            // Each choice is written by its own writeToParcel, so ChoiceListBean's field order
            // matters here too.
            dest.writeTypedList(this.choiceList);
        }

        protected DataBean(Parcel in) {
            this.classHourId = in.readLong();
            this.answerType = in.readInt();
            this.answer = in.readString();
            this.prompt = in.readString();
            this.chinese = in.readString();
            this.english = in.readString();
            this.pinyin = in.createStringArrayList();
            this.voiceId = in.readString();
            // Rebuilt as an ArrayList through ChoiceListBean.CREATOR.
            this.choiceList = in.createTypedArrayList(ChoiceListBean.CREATOR);
        }

        /**
         * Public static final CREATOR is the name Android looks up to rebuild a question from a
         * Parcel.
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

        /**
         * One choice of a question.
         */
        public static class ChoiceListBean implements Parcelable {
            private String name;
            private String content;
            /**
             * File name of the choice's picture inside the class hour's test zip.
             */
            private String image;
            /**
             * Set by the app: 0 not chosen, 1 chosen right, 2 chosen wrong.
             */
            private int choose;

            public ChoiceListBean() {
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            /**
             * Returns the int state, not a boolean. A fresh or parsed choice reads 0 unless
             * something sets it.
             */
            public int isChoose() {
                return choose;
            }

            /**
             * No range check: any int is stored, though only 0, 1 and 2 have a meaning.
             */
            public void setChoose(int choose) {
                this.choose = choose;
            }

            @Override
            public int describeContents() {
                // 0 means no file descriptors are in the parcel.
                return 0;
            }

            /**
             * Same field order as the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.content);
                dest.writeString(this.image);
                // choose is parcelled too, so a choice's marked state travels with its question.
                dest.writeInt(this.choose);
            }

            protected ChoiceListBean(Parcel in) {
                this.name = in.readString();
                this.content = in.readString();
                this.image = in.readString();
                this.choose = in.readInt();
            }

            /**
             * Used both when a choice is unparcelled alone and by createTypedArrayList in
             * DataBean(Parcel).
             */
            public static final Parcelable.Creator<ChoiceListBean> CREATOR = new Parcelable.Creator<ChoiceListBean>() {
                @Override
                public ChoiceListBean createFromParcel(Parcel source) {
                    return new ChoiceListBean(source);
                }

                @Override
                public ChoiceListBean[] newArray(int size) {
                    return new ChoiceListBean[size];
                }
            };
        }
    }
}
