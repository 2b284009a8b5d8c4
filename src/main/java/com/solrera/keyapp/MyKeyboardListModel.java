package com.solrera.keyapp;

/**
 * Answer of api/keyboard/myKeyboard, bound by Gson. A code of 10000 means success.
 */
public class MyKeyboardListModel {
    private int code;
    private MyKeyboardItemData data;

    public int getCode() {
        return code;
    }

    public MyKeyboardItemData getData() {
        return data;
    }
}
