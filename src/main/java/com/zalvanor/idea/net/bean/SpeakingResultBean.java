/*
 * Holds a speaking result that can also be posted as an event, since it extends BaseBean and
 * implements IBus.IEvent. Its DataBean mirrors the quiz result payload without levelName. It
 * carries coin, level, reward, star and score values that are only stored and returned. getTag
 * returns the constant 0.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.base.BaseBean;
import cn.droidlover.xdroidmvp.event.IBus;

public class SpeakingResultBean extends BaseBean implements IBus.IEvent {

    private DataBean data;
    private BaseBean.StatusBean status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public BaseBean.StatusBean getStatus() {
        return status;
    }

    @Override
    public void setStatus(BaseBean.StatusBean status) {
        this.status = status;
    }

    /**
     * Plain storage with no cross-field rules: level, levelDescribe, levelReward and upgrade are
     * set independently. Unset ints read 0.
     */
    public static class DataBean {

        private int goldCoin;
        private int level;
        private String levelDescribe;
        private int reward;
        private long scoreId;
        private int starCount;
        private int levelReward;
        private boolean upgrade;

        public int getLevelReward() {
            return levelReward;
        }

        public void setLevelReward(int levelReward) {
            this.levelReward = levelReward;
        }

        public long getScoreId() {
            return scoreId;
        }

        public void setScoreId(long scoreId) {
            this.scoreId = scoreId;
        }

        /**
         * Both setStarCount and setStarsCount write the same starCount field, so either name works
         * and the last call wins. For example, setStarCount(2) then setStarsCount(3) leaves
         * getStarCount returning 3.
         */
        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }

        public int getGoldCoin() {
            return goldCoin;
        }

        public void setGoldCoin(int goldCoin) {
            this.goldCoin = goldCoin;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelDescribe() {
            return levelDescribe;
        }

        public void setLevelDescribe(String levelDescribe) {
            this.levelDescribe = levelDescribe;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getStarCount() {
            return starCount;
        }

        public void setStarsCount(int starsCount) {
            this.starCount = starsCount;
        }

        public boolean isUpgrade() {
            return upgrade;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }
    }

    /**
     * A fixed 0 for every instance, so the tag alone cannot distinguish this event.
     */
    @Override
    public int getTag() {
        return 0;
    }

    /**
     * Not the type of the status field, which holds BaseBean.StatusBean. This class keeps its own
     * errCode and message.
     */
    public static class StatusBean {
        private int errCode;
        private String message;

        public int getErrCode() {
            return errCode;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
