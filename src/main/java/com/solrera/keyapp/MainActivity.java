/*
 * Flutter host activity that wires two method channels. One checks and opens the input-method
 * settings; the other checks and requests overlay permission, starts FloatingWindowService and
 * triggers the input-method switch. Overlay permission is asked for with startActivityForResult on
 * the system settings screen, and onActivityResult starts the service if permission now holds.
 * onCreate logs the query of an incoming open view link and starts the floating window at once
 * when permission is already granted.
 */
package com.solrera.keyapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterActivity {
    private static final String TAG = "MainActivity";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Registers the data bridge on this engine before the channel handlers below are set.
        KeyboardDataBradgeManager.registerWith(flutterEngine, MainActivity.this);

        //// 方法通道
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), KeyboardMethodName.CHANNEL_INPUT_METHOD);
        // Every branch answers result exactly once. Unknown method names get notImplemented, so
        // the Dart call fails instead of waiting forever.
        channel.setMethodCallHandler(
                (call, result) -> {
                    // 输入法相关调⽤
                    if (call.method.equals("isInputMethodEnabled")) {
                        result.success(isInputMethodEnabled());
                    } else if (call.method.equals("openInputMethodSettings")) {
                        // Replies null as soon as the settings screen is started, not after the
                        // user returns.
                        openInputMethodSettings();
                        result.success(null);
                    } else if (call.method.equals("isInputMethodActive")) {
                        result.success(isInputMethodActive());
                    } else {
                        result.notImplemented();
                    }
                }
        );
        ///// 悬浮窗相关调⽤
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), KeyboardMethodName.CHANNEL_OVERLAY)
                .setMethodCallHandler(
                        (call, result) -> {
                            if (call.method.equals("checkOverlayPermission")) {
                                // 检查悬浮窗权限是否已经开启
                                result.success(checkOverlayPermission());
                            } else if (call.method.equals("requestOverlayPermission")) {
                                // Replies before the user has decided. The outcome is handled in
                                // onActivityResult, which starts the floating window if permission
                                // was granted.
                                requestOverlayPermission();
                                result.success(null);
                            } else if (call.method.equals("startFloatingWindow")) {
                                // Without permission this opens the permission screen instead, yet
                                // still replies null.
                                startFloatingWindow();
                                result.success(null);
                            } else if (call.method.equals("requestToggleKeyboard")) {
                                // 切换输入法
                                KeyboardManager.switchInputMethod(MainActivity.this);
                                result.success(null);
                            } else {
                                result.notImplemented();
                            }
                        }
                );
    }


    /**
     * Splits the colon-separated enabled list and matches on the package prefix, so any service of
     * this package counts. Example: "com.x/.A:com.solrera.keyapp/.LoveKeyInputService" gives true.
     * A null setting gives false.
     */
    private boolean isInputMethodEnabled() {
        String packageName = getPackageName();
        String enabledInputMethods = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        if (enabledInputMethods != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(enabledInputMethods);
            while (splitter.hasNext()) {
                String inputMethod = splitter.next();
                if (inputMethod.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openInputMethodSettings() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivity(intent);
    }

    private boolean checkOverlayPermission() {
        return Settings.canDrawOverlays(this);
    }

    /**
     * Exact equality with the short form, e.g. "com.solrera.keyapp/.LoveKeyInputService", unlike
     * the substring test in KeyboardManager. A null setting gives false.
     */
    public boolean isInputMethodActive() {
        // 检查当前活跃的输入法
        String activeInputMethod = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );
        // 检查你的输入法是否是默认输入法
        String yourInputMethod = getPackageName() + "/.LoveKeyInputService";
        return (activeInputMethod != null && activeInputMethod.equals(yourInputMethod));
    }

    /**
     * Matched in onActivityResult to recognise the return from the overlay permission screen.
     */
    private static final int REQUEST_CODE_OVERLAY_PERMISSION = 1234;

    private void requestOverlayPermission() {
        // The package: URI opens this app's own entry on the overlay permission screen.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. Permission is read again because the settings screen does
        // not report the user's choice.
        if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            if (Settings.canDrawOverlays(this)) {
                startFloatingWindow();
            }
        }
    }

    private void startFloatingWindow() {
        // Checks again, so calls from the channel and from onActivityResult both fall back to
        // asking for permission.
        if (Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, FloatingWindowService.class);
            startService(intent);
        } else {
            requestOverlayPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only VIEW intents whose host is open are inspected; the query is logged and not used
        // otherwise.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String host = data.getHost();
                if ("open".equals(host)) {
                    String params = data.getQuery();
                    Log.d(TAG, "Received parameter: " + params);
                }
            }
        }
        // 已有悬浮窗权限时启动悬浮窗
        if (Settings.canDrawOverlays(this)) {
            // With permission already granted, the service is started again each time the activity
            // is created.
            startFloatingWindow();
        }

        Log.d(TAG, "onCreate: The activity is being created.");
    }
}
