/*
 * Callback pair: a success flag with a message, or an exception.
 */
package com.solrera.keyapp.callback;

public interface NetFinishCallback {
    public void onFinishCallback(boolean status, String msg);
    public void onError(Exception e);
}
