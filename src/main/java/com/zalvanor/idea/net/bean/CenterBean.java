/*
 * Carries a response made of a status and a DataEntity with one user's profile: avatar, gold
 * coins, level text, mail, nickname, sdutyDay, user id, login day count, avatar path and a list of
 * study records. A nested StatusEntity holds a message and an error code. All values are plain
 * fields set and read through accessors with no checks, so unset references stay null and unset
 * numbers stay 0. Record timestamps and the level are kept as raw strings, so any date math or
 * numeric level comparison has to parse them first.
 */
package com.zalvanor.idea.net.bean;

import java.util.List;

/**
 * Extends the framework BaseBean directly rather than this package's BaseBean, so it keeps its own
 * status field and is not an IBus event.
 */
public class CenterBean extends cn.droidlover.xdroidmvp.base.BaseBean {

    private DataEntity data;
    private StatusBean status;

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    @Override
    public StatusBean getStatus() {
        return status;
    }

    /**
     * Profile payload; the sample in its comment lists eight keys, while loginDay and avatarPath
     * are further fields that have no sample value.
     */
    public static class DataEntity {
        /**
         * avatar : https://oss.example/images/00/00/a1.png
         * goldCoin : 0
         * level : 预备级
         * mail : user@mail.example
         * nickname : sample_user
         * sdutyDay : 0
         * userId : 31
         * studyRecordList : [{"createdAt":"2018-03-25T14:18:39.000+0000","deleted":false,"id":"2018-03-102","study":false,"updatedAt":"2018-03-25T14:18:39.000+0000","userId":31,"version":2}]
         */

        private String avatar;
        private int goldCoin;
        /**
         * Held as text, not a number, so ordering levels needs a mapping outside this class.
         */
        private String level;
        private String mail;
        private String nickname;
        private int sdutyDay;
        /**
         * A long, the same type as the userId in each study record.
         */
        private long userId;
        /**
         * Null when nothing was set; the getter returns the stored list itself, so changes made
         * through it show up here.
         */
        private List<StudyRecordListEntity> studyRecordList;

        /**
         * loginDay and avatarPath stay 0 and null unless their setters are called.
         */
        private int loginDay;
        private String avatarPath;

        public int getLoginDay() {
            return loginDay;
        }

        public void setLoginDay(int loginDay) {
            this.loginDay = loginDay;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGoldCoin(int goldCoin) {
            this.goldCoin = goldCoin;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSdutyDay(int sdutyDay) {
            this.sdutyDay = sdutyDay;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setStudyRecordList(List<StudyRecordListEntity> studyRecordList) {
            this.studyRecordList = studyRecordList;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGoldCoin() {
            return goldCoin;
        }

        public String getLevel() {
            return level;
        }

        public String getMail() {
            return mail;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSdutyDay() {
            return sdutyDay;
        }

        public long getUserId() {
            return userId;
        }

        public List<StudyRecordListEntity> getStudyRecordList() {
            return studyRecordList;
        }

        /**
         * One study record; its id is a string, while the userId it carries is numeric.
         */
        public static class StudyRecordListEntity {
            /**
             * createdAt : 2018-03-25T14:18:39.000+0000
             * deleted : false
             * id : 2018-03-102
             * study : false
             * updatedAt : 2018-03-25T14:18:39.000+0000
             * userId : 31
             * version : 2
             */

            private String createdAt;
            private boolean deleted;
            private String id;
            private boolean study;
            private String updatedAt;
            private long userId;
            private long version;

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStudy(boolean study) {
                this.study = study;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setVersion(long version) {
                this.version = version;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            /**
             * The boolean getters in this class use the get prefix, unlike the is prefix in
             * ClassHourListBean.
             */
            public boolean getDeleted() {
                return deleted;
            }

            public String getId() {
                return id;
            }

            public boolean getStudy() {
                return study;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public long getUserId() {
                return userId;
            }

            public long getVersion() {
                return version;
            }
        }
    }

    /**
     * A message and numeric errCode pair; CenterBean itself stores its status as StatusBean, not
     * as this type.
     */
    public static class StatusEntity {
        /**
         * errCode : 200
         * message : 请求成功
         */

        private String message;
        private int errCode;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public int getErrCode() {
            return errCode;
        }
    }
}
