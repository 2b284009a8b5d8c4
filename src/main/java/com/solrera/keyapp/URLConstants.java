/*
 * Relative endpoint paths for the app's server API, kept as constants so request code can join
 * them to a base address.
 */
package com.solrera.keyapp;

public class URLConstants {

    public static final String postForGetNetRepondWithSendSubimt = "api/keyboard/sendSubmit";
    public static final String postForGetSayHiNetRepondWithSendSubimt = "api/sayHi/send";
    public static final String postDataEvent = "api/dataEvent";
    public static final String postEmojiList = "api/emoji/emojiList";
    public static final String postEmojiCategory = "api/emoji/categoryList";
    public static final String postForGetVipSetMealData = "api/vipSetMeal";
    public static final String postMyKeyboardList = "api/keyboard/myKeyboard";
}
