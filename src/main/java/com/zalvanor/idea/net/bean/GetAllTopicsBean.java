/*
 * Holds every topic in data, each with its article list in discovers. Unlike
 * DisCoverBean.ArrayBean, nothing here is Parcelable.
 */
package com.zalvanor.idea.net.bean;

import java.util.List;

/**
 * All discover topics with their articles (discover/getAllTopics).
 */
public class GetAllTopicsBean extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One topic.
     */
    public static class DataEntity {
        /**
         * A String, like the article id.
         */
        private String id;
        private String name;
        private List<DiscoversEntity> discovers;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DiscoversEntity> getDiscovers() {
            return discovers;
        }

        /**
         * One article of the topic.
         */
        public static class DiscoversEntity {
            /**
             * A String of digits: it travels as the String extra "id" and is parsed back with
             * Long.parseLong.
             */
            private String id;
            /**
             * Same text fields as DisCoverBean.ArrayBean, but without createdAt and viewCount, and
             * with a String id instead of a long.
             */
            private String name;
            private String englishName;
            private String imageUrl;
            private String voiceUrl;
            private String introduce;

            /**
             * Example: "42" is put in an Intent as a String and read back as 42L. A non-numeric id
             * makes Long.parseLong throw NumberFormatException.
             */
            public String getId() {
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
        }
    }
}
