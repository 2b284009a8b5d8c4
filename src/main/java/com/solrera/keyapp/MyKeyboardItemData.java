/*
 * Payload of a keyboard list response that pairs styles with say_hi data. The underscore field
 * names are the JSON keys Gson binds, so renaming them breaks parsing.
 */
package com.solrera.keyapp;

public class MyKeyboardItemData {
    private MyKeyBoardItemStyleModel keyboard_style;
    private SayHi say_hi;

    // Getters and Setters
    public MyKeyBoardItemStyleModel getKeyboardStyle() {
        return keyboard_style;
    }

    public SayHi getSayHi() {
        return say_hi;
    }

    public void setKeyboardStyle(MyKeyBoardItemStyleModel keyboard_style) {
        this.keyboard_style = keyboard_style;
    }

    public void setSayHi(SayHi say_hi) {
        this.say_hi = say_hi;
    }
}
