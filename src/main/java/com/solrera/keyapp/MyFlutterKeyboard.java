/*
 * Application entry point. When the process starts, it starts a Flutter engine running the default
 * Dart entrypoint and registers KeyboardSettingsReceiver for the ACTION_OPEN_MAIN_SETTINGS
 * broadcast, so that broadcast is handled even with no activity open.
 */
package com.solrera.keyapp;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.RequiresApi;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class MyFlutterKeyboard extends Application {
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Override
    public void onCreate() {
        super.onCreate();
        FlutterEngine flutterEngine = new FlutterEngine(this);
        flutterEngine
                .getDartExecutor()
                .executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        IntentFilter filter = new IntentFilter("ACTION_OPEN_MAIN_SETTINGS");
        // Both branches register with RECEIVER_NOT_EXPORTED, so only broadcasts sent from within
        // the app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new KeyboardSettingsReceiver(), filter,RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(new KeyboardSettingsReceiver(), filter,RECEIVER_NOT_EXPORTED);
        }
    }
}
