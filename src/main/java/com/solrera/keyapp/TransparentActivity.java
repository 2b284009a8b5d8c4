/*
 * Full-screen, title-less activity with window animations off. About 500 ms after creation it
 * opens the system input method picker. It closes itself once its window has lost focus and then
 * regained it, such as when the picker covers it and is dismissed.
 */
package com.solrera.keyapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class TransparentActivity extends Activity {

    /**
     * Set on the first focus loss; without it the focus gained at startup would finish the
     * activity before the picker appears.
     */
    private boolean hasLostFocusOnce = false;

    private void showInputMethodPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // 显示系统键盘切换对话框
            imm.showInputMethodPicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置窗口标志，全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 清除窗口动画
        getWindow().setWindowAnimations(0); // 禁用窗口过渡动画

        // Content is set after the no-title request, which Android requires to come before
        // setContentView.
        setContentView(R.layout.transparent_layout);

        // 延迟显示系统键盘切换对话框
        new Handler().postDelayed(() -> {
            // The delayed task can run after the activity is finishing or destroyed; this check
            // skips showing the picker then.
            if (!isFinishing() && !isDestroyed()) {
                showInputMethodPicker();
            }
        }, 500); // 延迟500毫秒
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // 第一次失去焦点时，标记为true
            hasLostFocusOnce = true;
        } else if (hasLostFocusOnce) {
            // 当重新获得焦点时，关闭Activity
            finish();
        }
    }
}
