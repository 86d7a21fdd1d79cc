/*
 * Holds a quiz result that can also be posted as an event, since it extends BaseBean and
 * implements IBus.IEvent. The DataBean payload carries coin, level, reward, star and score values
 * with no logic, so every number is exactly what was set. Unset ints read 0, Strings null and
 * upgrade false. getTag returns the constant 0 for every instance.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.base.BaseBean;
import cn.droidlover.xdroidmvp.event.IBus;

public class QuizResultBean extends BaseBean implements IBus.IEvent {

    private DataBean data;
    /**
     * Typed as BaseBean.StatusBean so that getStatus and setStatus match and override the BaseBean
     * methods. The nested StatusBean declared below is a different type and cannot be stored here.
     */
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
     * Stores fields only. Nothing links level, levelName, levelDescribe, levelReward and upgrade,
     * so a caller that changes level must update the related fields itself.
     */
    public static class DataBean {

        private int goldCoin;
        private int level;
        private String levelDescribe;
        private int reward;
        /**
         * A long, unlike the int counters beside it, so score ids beyond the int range fit.
         */
        private long scoreId;
        private int starCount;
        private boolean upgrade;

        private String levelName;

        private int levelReward;

        public int getLevelReward() {
            return levelReward;
        }

        public void setLevelReward(int levelReward) {
            this.levelReward = levelReward;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public long getScoreId() {
            return scoreId;
        }

        public void setScoreId(long scoreId) {
            this.scoreId = scoreId;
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

        /**
         * The parameter is named starsCount but writes starCount, the same field getStarCount
         * reads.
         */
        public void setStarCount(int starsCount) {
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
     * A fixed 0, as in the other event beans shown, so the tag cannot tell this event apart from
     * them.
     */
    @Override
    public int getTag() {
        return 0;
    }

    /**
     * Declares its own errCode and message fields but is not the type of the status field above,
     * which holds BaseBean.StatusBean.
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
