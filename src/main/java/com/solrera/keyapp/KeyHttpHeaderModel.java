/*
 * Holds header values as plain strings and converts them to and from JSON with Gson. Each field's
 * JSON key comes from its @SerializedName, and several of those keys are snake_case, for example
 * uniqueId becomes unique_id. Renaming a Java field therefore leaves the JSON unchanged, while
 * editing an annotation changes it. Nothing is validated, and any field may be null.
 */
package com.solrera.keyapp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class KeyHttpHeaderModel {
    /**
     * Gson reads and writes this name, not the Java field name, so the JSON produced or parsed
     * must use these exact keys.
     */
    @SerializedName("unique_id")
    private String uniqueId;

    @SerializedName("base_url")
    private String baseUrl;

    @SerializedName("version")
    private String version;

    @SerializedName("bundle_id")
    private String bundleId;

    @SerializedName("token")
    private String token;

    @SerializedName("idfa")
    private String idfa;

    @SerializedName("idfv")
    private String idfv;

    @SerializedName("imei")
    private String imei;

    @SerializedName("imei2")
    private String imei2;

    @SerializedName("oaid")
    private String oaid;

    /**
     * This key matches the Java name exactly and has no underscore, unlike system_version and
     * app_name.
     */
    @SerializedName("androidid")
    private String androidid;

    @SerializedName("channel")
    private String channel;

    @SerializedName("model")
    private String model;

    @SerializedName("system_version")
    private String systemVersion;

    @SerializedName("platform")
    private String platform;

    @SerializedName("language")
    private String language;

    @SerializedName("app_name")
    private String appName;

    // Getters
    public String getUniqueId() {
        return uniqueId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getToken() {
        return token;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getIdfv() {
        return idfv;
    }

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getChannel() {
        return channel;
    }

    public String getModel() {
        return model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLanguage() {
        return language;
    }

    public String getAppName() {
        return appName;
    }

    // Setters
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    /**
     * Builds a new Gson for each call; fields left null are left out of the output, because Gson
     * skips nulls by default.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
    /**
     * Unknown keys are ignored and missing keys leave fields null; null or empty input returns
     * null instead of an object, and malformed JSON throws JsonSyntaxException.
     */
    public static KeyHttpHeaderModel fromJson(String json){
        return new Gson().fromJson(json,KeyHttpHeaderModel.class);
    }
}
