package com.solrera.keyapp;

/**
 * Answer of api/sayHi/send, bound by Gson. data.answer is the opener to commit.
 */
public class SubmitNetSayHiRespondModel {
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
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
