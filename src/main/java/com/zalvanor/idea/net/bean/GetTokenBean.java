/*
 * Carries, besides the inherited status, a DataEntity of credential and storage location fields:
 * key id, key secret, security token, bucket name, endpoint, folder, callback address, request id
 * and an expiry in two forms. Every value is a string, including expirationToUnix, so any
 * comparison with the clock must parse it first. Extending this package's BaseBean makes the
 * response an IBus event with tag 0.
 */
package com.zalvanor.idea.net.bean;

public class GetTokenBean extends BaseBean {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Each field is independent and none is derived from another, so expiration and
     * expirationToUnix only agree if the sender makes them agree; all stay null until set.
     */
    public static class DataEntity {

        private String accessKeyId;
        private String securityToken;
        private String bucketName;
        private String endPoint;
        private String expirationToUnix;
        private String accessKeySecret;
        private String requestId;
        private String callbackUrl;
        private String expiration;
        /**
         * Declared last, with its accessors placed before the others, but it is set and read like
         * every other field.
         */
        private String folder;

        public String getFolder() {
            return folder;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public void setExpirationToUnix(String expirationToUnix) {
            this.expirationToUnix = expirationToUnix;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getExpirationToUnix() {
            return expirationToUnix;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
