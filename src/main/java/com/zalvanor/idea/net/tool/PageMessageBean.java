/*
 * Holds the reply of ApiService.getPageMessage: a status plus a data page that wraps a list of
 * message entries, each embedding the notice it refers to. The nested classes only store and
 * return values through plain setters and getters. A reflection-based JSON converter such as Gson
 * matches keys to these field names and nesting, so renaming a field changes which key it reads.
 * Any key absent from the JSON leaves its field at the Java default: 0, false or null.
 */
package com.zalvanor.idea.net.tool;

import cn.droidlover.xdroidmvp.base.BaseBean;

import java.util.List;

/**
 * Extends the xdroidmvp BaseBean, not the app's net.bean BaseBean that ApiService's other replies
 * use.
 */
public class PageMessageBean extends BaseBean {

    private DataEntity data;
    /**
     * The overrides below read and write this field, so status is kept here rather than in
     * whatever storage the parent class has.
     */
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
     * Paging counters as sent by the server; nothing here derives or cross-checks them. For a
     * request with page 2 and count 10, the stored values are whatever the reply holds, not
     * computed locally.
     */
    public static class DataEntity {

        private int count;
        private int offset;
        private int page;
        private int total;
        private int totalPageNo;
        /**
         * Stays null when the reply has no array key, so callers must check before iterating; an
         * empty list appears only if the JSON holds [].
         */
        private List<ArrayEntity> array;

        public void setCount(int count) {
            this.count = count;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalPageNo(int totalPageNo) {
            this.totalPageNo = totalPageNo;
        }

        public void setArray(List<ArrayEntity> array) {
            this.array = array;
        }

        public int getCount() {
            return count;
        }

        public int getOffset() {
            return offset;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalPageNo() {
            return totalPageNo;
        }

        public List<ArrayEntity> getArray() {
            return array;
        }

        /**
         * One message entry: readed and deleted are its flags, and notice holds the embedded
         * notice content.
         */
        public static class ArrayEntity {

            /**
             * Timestamps stay as the raw strings from the reply; no parsing happens here.
             */
            private String createdAt;
            private boolean deleted;
            /**
             * A String id, the same type that getMessageDetail and getReadMessage take, while
             * noticeId and userId are longs.
             */
            private String id;
            /**
             * Null if the entry comes without a notice object; noticeId is stored separately and
             * is not checked against notice.id.
             */
            private NoticeEntity notice;
            private long noticeId;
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

            /**
             * Notice content embedded in an entry. Its id is a String while ArrayEntity.noticeId
             * is a long, so comparing them needs a conversion.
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
                 * timingSend and sendAt are stored independently; nothing here ties one to the
                 * other.
                 */
                private boolean timingSend;
                private String title;
                private String updatedAt;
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
        }
    }
}
