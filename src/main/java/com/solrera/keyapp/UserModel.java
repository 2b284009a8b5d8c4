/*
 * Plain data record for the user's profile, filled by UserUtil.mapToUser. That method turns a
 * key-value map into JSON with Gson and parses it back, so each field is matched by its exact
 * snake_case name and map keys with no matching field are dropped. Fields with no matching key
 * keep Java defaults (null, 0, 0.0, false), which is also the state of the empty model UserUtil
 * caches when reading fails. Accessors only get and set; nothing is validated or derived here.
 */
package com.solrera.keyapp;

public class UserModel {
    private String bundle_id;
    /**
     * Declared double, unlike the int fields, so mapToUser leaves its value as a Double and a
     * fraction such as 1.5 survives parsing.
     */
    private double buy_time;
    private int category;
    private String channel;
    private String country;
    private String country_code;
    private String created_at;
    /**
     * Also double; mapToUser's whole-number conversion skips it, since that loop acts only on
     * int-typed fields.
     */
    private double expiration_time;
    private boolean free_num;
    private String headimg;
    /**
     * An int field: mapToUser first turns a whole Double like 42.0 in the map into Integer 42,
     * while 42.5 stays a Double.
     */
    private int id;
    /**
     * Double-typed like the time fields, so the int conversion leaves it untouched.
     */
    private double intimacy_id;
    private String invite_code;
    /**
     * UserUtil.isVip counts only the exact value 1 as VIP; 0, 2 and the default of an empty model
     * all count as non-VIP.
     */
    private int is_vip;
    private String language_code;
    private String login_ip;
    private String login_time;
    /**
     * Stored as double, so a map value of 2.0 stays 2.0 rather than becoming Integer 2.
     */
    private double login_type;
    private String nickname;
    /**
     * Double, so the int conversion in mapToUser skips it.
     */
    private double occupation_intimacy_id;
    private String phone;
    private String platform;
    private String remark;
    /**
     * int: whole Double values from the map are narrowed before parsing, e.g. 1.0 becomes 1.
     */
    private int sex;
    private int status;
    private String timezone;
    private String unique_id;
    private String updated_at;
    private String version;
    /**
     * int; a map value of 3.0 is converted to 3 before Gson parses it.
     */
    private int vip_type;
    private String vip_type_text;
    private String visitor_id;

    /**
     * Sits among the fields ahead of wechat_account; Gson and mapToUser work on fields only, so
     * this placement has no effect.
     */
    public String getWechat_account() {
        return wechat_account;
    }

    private String wechat_account;
    private String wechat_open_id;
    private String wechat_union_id;

    public String getBundle_id() {
        return bundle_id;
    }

    public double getBuy_time() {
        return buy_time;
    }

    public int getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getExpiration_time() {
        return expiration_time;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getId() {
        return id;
    }

    public double getIntimacy_id() {
        return intimacy_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public String getLogin_time() {
        return login_time;
    }

    public double getLogin_type() {
        return login_type;
    }

    public String getNickname() {
        return nickname;
    }

    public double getOccupation_intimacy_id() {
        return occupation_intimacy_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVersion() {
        return version;
    }

    public int getVip_type() {
        return vip_type;
    }

    public String getVip_type_text() {
        return vip_type_text;
    }

    public String getVisitor_id() {
        return visitor_id;
    }

    public String getWechat_open_id() {
        return wechat_open_id;
    }

    public String getWechat_union_id() {
        return wechat_union_id;
    }

    /**
     * Returns false until a true value is parsed or set, including on the empty model cached after
     * a failed read.
     */
    public boolean isFree_num() {
        return free_num;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setBuy_time(double buy_time) {
        this.buy_time = buy_time;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExpiration_time(double expiration_time) {
        this.expiration_time = expiration_time;
    }

    public void setFree_num(boolean free_num) {
        this.free_num = free_num;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntimacy_id(double intimacy_id) {
        this.intimacy_id = intimacy_id;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public void setLogin_type(double login_type) {
        this.login_type = login_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOccupation_intimacy_id(double occupation_intimacy_id) {
        this.occupation_intimacy_id = occupation_intimacy_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public void setVip_type_text(String vip_type_text) {
        this.vip_type_text = vip_type_text;
    }

    public void setVisitor_id(String visitor_id) {
        this.visitor_id = visitor_id;
    }

    public void setWechat_account(String wechat_account) {
        this.wechat_account = wechat_account;
    }

    public void setWechat_open_id(String wechat_open_id) {
        this.wechat_open_id = wechat_open_id;
    }

    public void setWechat_union_id(String wechat_union_id) {
        this.wechat_union_id = wechat_union_id;
    }
}
