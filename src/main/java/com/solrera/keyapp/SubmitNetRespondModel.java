package com.solrera.keyapp;

/**
 * Answer of api/keyboard/sendSubmit, bound by Gson. data.content is the reply to commit.
 */
public class SubmitNetRespondModel {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
