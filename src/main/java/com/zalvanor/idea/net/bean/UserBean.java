/*
 * Holds a user profile that is both an event and serializable. UserBean extends BaseBean,
 * implements IBus.IEvent and Serializable, and nests a Serializable DataBean. Accessors only store
 * and return fields, so every value is whatever was set, with null, false or 0 when unset. getTag
 * returns the constant 0.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.base.BaseBean;
import cn.droidlover.xdroidmvp.event.IBus;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable, IBus.IEvent {

    private DataBean data;
    private StatusBean status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public StatusBean getStatus() {
        return status;
    }

    @Override
    public void setStatus(StatusBean status) {
        this.status = status;
    }

    @Override
    public int getTag() {
        return 0;
    }

    /**
     * Implements Serializable because it is reached through the data field; without it,
     * serializing a UserBean with non-null data would throw NotSerializableException. No
     * serialVersionUID is declared, so the computed default changes when fields change, and copies
     * serialized before the change no longer read back.
     */
    public static class DataBean implements Serializable {

        private boolean anonymous;
        private String avatar;
        private String equipmentNumber;
        private int expiredSeconds;
        private int goldCoin;
        /**
         * id is a String while userId is a long, and uuid is a third String. These are stored
         * independently, and no code here keeps them consistent.
         */
        private String id;
        private boolean ifEnable;
        private String lastLoginTime;
        /**
         * A String here, unlike the int level in the quiz and speaking result beans, so comparing
         * the two needs a conversion by the caller.
         */
        private String level;
        private String mail;
        private String nickname;
        /**
         * Kept as an int like expiredSeconds and sdutyDay, so each defaults to 0 when unset.
         */
        private int onlineDuration;
        private int sdutyDay;
        private long userId;
        private String uuid;

        /**
         * Separate from avatar: setting one leaves the other unchanged, and a caller choosing
         * which to show must check both for null.
         */
        private String avatarPath;

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public void setExpiredSeconds(int expiredSeconds) {
            this.expiredSeconds = expiredSeconds;
        }

        public void setGoldCoin(int goldCoin) {
            this.goldCoin = goldCoin;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIfEnable(boolean ifEnable) {
            this.ifEnable = ifEnable;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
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

        public void setOnlineDuration(int onlineDuration) {
            this.onlineDuration = onlineDuration;
        }

        public void setSdutyDay(int sdutyDay) {
            this.sdutyDay = sdutyDay;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean getAnonymous() {
            return anonymous;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public int getExpiredSeconds() {
            return expiredSeconds;
        }

        public int getGoldCoin() {
            return goldCoin;
        }

        public String getId() {
            return id;
        }

        public boolean getIfEnable() {
            return ifEnable;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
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

        public int getOnlineDuration() {
            return onlineDuration;
        }

        public int getSdutyDay() {
            return sdutyDay;
        }

        public long getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }
    }

}
