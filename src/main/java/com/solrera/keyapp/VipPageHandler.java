/*
 * Callback for showing the VIP layout, given a source string by the caller.
 */
package com.solrera.keyapp;

public interface VipPageHandler {
    void showVipLayout(String source);
}
