/*
 * Holds one parsed response as plain mutable state: a numeric code, a message, a status string, an
 * error object and a list of Data entries. Each Data entry carries one record's fields in the same
 * getter and setter style. No method validates, converts or derives anything, so every getter
 * returns exactly what its matching setter last stored. Fields that were never set keep Java
 * defaults: 0 for ints and null for strings, the error and the list.
 */
package com.solrera.keyapp;

import java.util.List;

public class VipSegmentModel {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0.
     */
    private int code;
    private String message;
    private String status;
    /**
     * Null until setError is called; nothing here keeps it consistent with code or status.
     */
    private Error error;
    /**
     * setData stores the caller's list reference itself, so later changes to that list show
     * through getData, and getData returns null when no list was set.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Error getError() {
        return error;
    }

    public List<Data> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing instance, e.g. model.new
     * Data(), and each Data keeps a hidden reference to that outer VipSegmentModel.
     */
    public class Data {

        private int id;
        private String title;
        /**
         * money, money_per and money_per_unit are kept as raw strings with no parsing, so any
         * arithmetic on them must first parse them and handle null or malformed text.
         */
        private String money;
        private String money_per;
        private String money_per_unit;
        private String apple;
        private String remark;
        /**
         * created_at and updated_at are plain strings; nothing here parses them as dates or checks
         * their format.
         */
        private String created_at;
        private String updated_at;
        /**
         * Every int field in Data, such as date_type, platform or sort, reads 0 when it was never
         * set, with no separate "absent" state.
         */
        private int date_type;
        private int platform;
        private int num;
        private int sort;
        private String bundle_id;
        private int channel_type;
        private String channel;
        private String language;
        /**
         * version_min and version_max are stored as strings; this class never compares or orders
         * them.
         */
        private String version_min;
        private String version_max;
        private int pop_type;
        private String call_word;
        private String setmealid;
        private String intro;
        /**
         * is_default and is_show are ints, not booleans, and their setters accept any int value
         * without a range check.
         */
        private int is_default;
        private int number;
        private int is_show;
        private String intro_bottom;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_per() {
            return money_per;
        }

        public String getMoney_per_unit() {
            return money_per_unit;
        }

        public String getApple() {
            return apple;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getDate_type() {
            return date_type;
        }

        public int getPlatform() {
            return platform;
        }

        public int getNum() {
            return num;
        }

        public int getSort() {
            return sort;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        public int getChannel_type() {
            return channel_type;
        }

        public String getChannel() {
            return channel;
        }

        public String getLanguage() {
            return language;
        }

        public String getVersion_min() {
            return version_min;
        }

        public String getVersion_max() {
            return version_max;
        }

        public int getPop_type() {
            return pop_type;
        }

        public String getCall_word() {
            return call_word;
        }

        public String getSetmealid() {
            return setmealid;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_default() {
            return is_default;
        }

        public int getNumber() {
            return number;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getIntro_bottom() {
            return intro_bottom;
        }

        /**
         * Like every setter in Data, this assigns the argument directly with no validation, so
         * null strings and any int are accepted.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setMoney_per(String money_per) {
            this.money_per = money_per;
        }

        public void setMoney_per_unit(String money_per_unit) {
            this.money_per_unit = money_per_unit;
        }

        public void setApple(String apple) {
            this.apple = apple;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setDate_type(int date_type) {
            this.date_type = date_type;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
        }

        public void setChannel_type(int channel_type) {
            this.channel_type = channel_type;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setVersion_min(String version_min) {
            this.version_min = version_min;
        }

        public void setVersion_max(String version_max) {
            this.version_max = version_max;
        }

        public void setPop_type(int pop_type) {
            this.pop_type = pop_type;
        }

        public void setCall_word(String call_word) {
            this.call_word = call_word;
        }

        public void setSetmealid(String setmealid) {
            this.setmealid = setmealid;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setIntro_bottom(String intro_bottom) {
            this.intro_bottom = intro_bottom;
        }
    }

}
