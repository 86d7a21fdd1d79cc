/*
 * Models a message response as plain mutable data. The outer object holds a status and one
 * DataEntity record, and that record may hold a nested NoticeEntity with the notice's own text and
 * timing fields. No method computes anything: each setter stores its argument and each getter
 * returns the field, so whatever fills the object decides every value. Unset references stay null,
 * booleans false and numbers 0. A caller reading data.getNotice().getTitle() must therefore check
 * both data and notice for null first.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.base.BaseBean;

public class MessageBean extends BaseBean {
    private DataEntity data;
    /**
     * StatusBean is not declared in this file, so the name resolves to the member type inherited
     * from BaseBean, the same type the other beans write as BaseBean.StatusBean.
     */
    private StatusBean status;


    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public StatusBean getStatus() {
        return status;
    }


    /**
     * One message record: string ids and timestamps, a deleted flag, a read flag and the linked
     * notice. The notice object and noticeId are separate fields, and nothing here keeps them in
     * step, so setting one leaves the other unchanged.
     */
    public static class DataEntity {


        /**
         * The notice attached to a message. Timestamps and rank are kept as raw Strings with no
         * parsing. Any format check, date comparison or ordering by rank belongs to the caller.
         */
        public static class NoticeEntity {
            private String activityLink;
            private String content;
            private String createdAt;
            private boolean deleted;
            private String id;
            private String rank;
            private String sendAt;
            /**
             * Stored on its own: nothing in this class ties timingSend to sendAt, so either can be
             * set without the other.
             */
            private boolean timingSend;
            private String title;
            private String updatedAt;
            /**
             * A long that defaults to 0, so a notice whose version was never set reads the same as
             * one set to 0.
             */
            private long version;

            public void setActivityLink(String activityLink) {
                this.activityLink = activityLink;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public void setSendAt(String sendAt) {
                this.sendAt = sendAt;
            }

            public void setTimingSend(boolean timingSend) {
                this.timingSend = timingSend;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setVersion(long version) {
                this.version = version;
            }

            public String getActivityLink() {
                return activityLink;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public boolean getDeleted() {
                return deleted;
            }

            public String getId() {
                return id;
            }

            public String getRank() {
                return rank;
            }

            public String getSendAt() {
                return sendAt;
            }

            public boolean getTimingSend() {
                return timingSend;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public long getVersion() {
                return version;
            }
        }
        /**
         * These timestamps belong to the message record itself and are distinct from the createdAt
         * and updatedAt fields inside its notice.
         */
        private String createdAt;
        private boolean deleted;
        private String id;
        private NoticeEntity notice;
        /**
         * Like userId and version, this long defaults to 0, so 0 cannot be told apart from a value
         * that was never set.
         */
        private long noticeId;
        /**
         * Defaults to false, so getReaded returns false for any record that was built without
         * setReaded being called.
         */
        private boolean readed;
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

        public void setNotice(NoticeEntity notice) {
            this.notice = notice;
        }

        public void setNoticeId(long noticeId) {
            this.noticeId = noticeId;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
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

        public boolean getDeleted() {
            return deleted;
        }

        public String getId() {
            return id;
        }

        public NoticeEntity getNotice() {
            return notice;
        }

        public long getNoticeId() {
            return noticeId;
        }

        public boolean getReaded() {
            return readed;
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
