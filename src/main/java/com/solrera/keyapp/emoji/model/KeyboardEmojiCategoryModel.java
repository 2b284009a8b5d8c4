package com.solrera.keyapp.emoji.model;

/**
 * One entry of category_list. Field names equal the JSON keys, which Gson binds by name.
 */
public class KeyboardEmojiCategoryModel {
    private int id;
    private String category_name;

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
