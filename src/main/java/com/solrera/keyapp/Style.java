/*
 * Plain record of one keyboard style, with snake_case fields behind camelCase accessors. UserUtil
 * reads is_free and type to decide whether the style is usable and what display value it gets.
 */
package com.solrera.keyapp;

public class Style {

    private int id;
    private int is_delete;
    /**
     * UserUtil treats 2 as locked: isCanUse refuses it for non-VIP users, and getDisplayValue then
     * returns 3.
     */
    private int is_free;
    private int keyboard_sort;
    private int keyboard_style_id;
    private int sex;
    private String title;
    /**
     * For a usable style, getDisplayValue returns this value when it is 1 or 2; any other value
     * yields 0.
     */
    private int type;

    public int getId() {
        return id;
    }

    public int getIsDelete() {
        return is_delete;
    }

    public int getIsFree() {
        return is_free;
    }

    public int getKeyboardSort() {
        return keyboard_sort;
    }

    public int getKeyboardStyleId() {
        return keyboard_style_id;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setIsFree(int is_free) {
        this.is_free = is_free;
    }

    public void setKeyboardSort(int keyboard_sort) {
        this.keyboard_sort = keyboard_sort;
    }

    public void setKeyboardStyleId(int keyboard_style_id) {
        this.keyboard_style_id = keyboard_style_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
