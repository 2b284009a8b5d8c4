package com.solrera.keyapp.emoji.model;

/**
 * One entry of emoji_image_list. Field names equal the JSON keys, which Gson binds by name.
 */
public class KeyboardEmojiModel {
    private String emoji_url;
    private String thumb_url;
    private String wx_share_thumb;

    public String getEmoji_url() {
        return emoji_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getWx_share_thumb() {
        return wx_share_thumb;
    }
}
