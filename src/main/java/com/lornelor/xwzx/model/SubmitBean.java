/*
 * Plain data holder for a reply: the outer object pairs an int status code and a message string
 * with one nested ResultBean record. All state sits in private fields reached only through
 * matching getter and setter pairs. These store and return values exactly as given, with no
 * validation, conversion or required call order. Until a setter runs, reference fields read as
 * null and int fields read as 0.
 */
package com.lornelor.xwzx.model;

import java.io.Serializable;

/**
 * Response wrapper with a status code, a message and a single result record.
 */
public class SubmitBean implements Serializable {

    /**
     * A primitive int, so a reply whose code was never set reports 0, and callers cannot tell that
     * apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setResult is called, so readers of getResult must handle that case.
     */
    private ResultBean result;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Keeps the passed reference itself, so later changes made to that same ResultBean through its
     * setters show up in what getResult returns.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * One record carried in result. Fields typed Object hold whatever value was assigned, with no
     * declared type, so callers must check the runtime type before casting.
     */
    public static class ResultBean {

        /**
         * Identifiers such as id and tenantId are plain strings, with no format, emptiness or null
         * check.
         */
        private String id;
        private Object liveId;
        private String tenantId;
        private String breakingName;
        private Object breakingType;
        private Object breakingPeople;
        private Object breakingPhone;
        private String breakingDescribe;
        /**
         * Times are kept as plain strings. No parsing or format check happens here.
         */
        private String breakingTime;
        /**
         * auditStatus, newsOrigin and viewQuantity are primitives, so a value that was never set
         * reads as 0, not null.
         */
        private int auditStatus;
        private Object note;
        private Object refuseReasons;
        /**
         * newsOrigin and viewQuantity accept any int, negatives included, because their setters
         * assign the value without a range check.
         */
        private int newsOrigin;
        private int viewQuantity;
        /**
         * Stored exactly as set. No URL checking is done in this class.
         */
        private String fileUrl;
        /**
         * createTime and updateTime are free strings like breakingTime, so comparing them as
         * strings orders them by characters, not by actual time.
         */
        private String createTime;
        private String updateTime;
        /**
         * createUser is typed String while updateUser is Object, so moving a value from one to the
         * other needs a cast or conversion by the caller.
         */
        private String createUser;
        private Object updateUser;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getLiveId() {
            return liveId;
        }

        public void setLiveId(Object liveId) {
            this.liveId = liveId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getBreakingName() {
            return breakingName;
        }

        public void setBreakingName(String breakingName) {
            this.breakingName = breakingName;
        }

        public Object getBreakingType() {
            return breakingType;
        }

        public void setBreakingType(Object breakingType) {
            this.breakingType = breakingType;
        }

        public Object getBreakingPeople() {
            return breakingPeople;
        }

        public void setBreakingPeople(Object breakingPeople) {
            this.breakingPeople = breakingPeople;
        }

        public Object getBreakingPhone() {
            return breakingPhone;
        }

        public void setBreakingPhone(Object breakingPhone) {
            this.breakingPhone = breakingPhone;
        }

        public String getBreakingDescribe() {
            return breakingDescribe;
        }

        public void setBreakingDescribe(String breakingDescribe) {
            this.breakingDescribe = breakingDescribe;
        }

        public String getBreakingTime() {
            return breakingTime;
        }

        public void setBreakingTime(String breakingTime) {
            this.breakingTime = breakingTime;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public Object getRefuseReasons() {
            return refuseReasons;
        }

        public void setRefuseReasons(Object refuseReasons) {
            this.refuseReasons = refuseReasons;
        }

        public int getNewsOrigin() {
            return newsOrigin;
        }

        public void setNewsOrigin(int newsOrigin) {
            this.newsOrigin = newsOrigin;
        }

        public int getViewQuantity() {
            return viewQuantity;
        }

        /**
         * Stores the count as given, so any increment has to be computed by the caller; nothing
         * here changes viewQuantity on its own.
         */
        public void setViewQuantity(int viewQuantity) {
            this.viewQuantity = viewQuantity;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        /**
         * Accepts any object or null, and getUpdateUser later returns that same reference.
         */
        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }
    }
}
