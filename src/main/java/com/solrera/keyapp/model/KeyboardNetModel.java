package com.solrera.keyapp.model;

/**
 * A server answer whose data is left untyped: Gson reads a JSON object there as a Map.
 */
public class KeyboardNetModel {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
