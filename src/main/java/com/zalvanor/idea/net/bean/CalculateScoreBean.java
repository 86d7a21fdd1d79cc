/*
 * Read-only result holder: data wraps the scores, and the common response fields come from
 * BaseBean.
 */
package com.zalvanor.idea.net.bean;

import java.util.List;

/**
 * The server's score for a spoken answer (scoring/calculateReadingScore).
 */
public class CalculateScoreBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nested object of the response's data field. Every field has a getter and none has a setter,
     * so values come only from parsing.
     */
    public static class DataBean {
        /**
         * 100 means read perfectly.
         */
        private int baseScore;
        private int resultScoreWithTime;
        /**
         * Indexes of the wrongly read characters of the question.
         */
        private List<Integer> wrongIndexList;

        public int getBaseScore() {
            return baseScore;
        }

        public int getResultScoreWithTime() {
            return resultScoreWithTime;
        }

        public List<Integer> getWrongIndexList() {
            return wrongIndexList;
        }
    }
}
