package com.solrera.keyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part under Robolectric: starts MainActivity, plays the Dart side through the
 * Flutter stand-in, and opens the keyboard on an EditText as the system would.
 */
final class KeyboardHost {
    static final String IME_ID = "com.solrera.keyapp/.LoveKeyInputService";

    final MainActivity main;
    Activity editorActivity;
    EditText editor;
    LoveKeyInputService service;
    View inputView;

    private KeyboardHost(MainActivity main) {
        this.main = main;
    }

    /**
     * Sees the input-method picker, which Robolectric does not show.
     */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    /**
     * Clears what a process start would: the app's static state kept from an earlier test.
     */
    static void newProcess() {
        ReflectionHelpers.setStaticField(KeyboardManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserUtil.class, "cachedUserModel", null);
        ReflectionHelpers.setStaticField(NetworkUtil.class, "cache", null);
        KeyboardDataBradgeManager.setFlutterEngine(null);
        PickerShadow.shown = 0;
    }

    /**
     * Starts MainActivity and sends the network headers, pointing base_url at the API; with a null
     * baseUrl it sends none.
     */
    static KeyboardHost start(String baseUrl) {
        KeyboardHost host = new KeyboardHost(Robolectric.buildActivity(MainActivity.class).setup().get());
        if (baseUrl != null) {
            host.dart(KeyboardMethodName.updateKeyboardNetworkHeader, headers(baseUrl));
        }
        return host;
    }

    /**
     * Every header field the requests send, each holding its own name, and the user u-1.
     */
    static Map<String, Object> headers(String baseUrl) {
        Map<String, Object> headers = new HashMap<>();
        for (String key : new String[]{"version", "bundle_id", "token", "idfa", "idfv", "imei", "imei2", "oaid",
                "androidid", "channel", "model", "system_version", "platform", "language", "app_name"}) {
            headers.put(key, key);
        }
        headers.put("unique_id", "u-1");
        headers.put("base_url", baseUrl);
        return headers;
    }

    DartExecutor dartExecutor() {
        return main.getFlutterEngine().getDartExecutor();
    }

    DartExecutor.Answer dart(String method, Object arguments) {
        return dartExecutor().invokeFromDart(KeyboardMethodName.methodChannel, method, arguments);
    }

    /**
     * Enables and selects the keyboard, and opens it on a new EditText of an app with that package.
     */
    KeyboardHost openKeyboard(String packageName) {
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, IME_ID);
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, IME_ID);
        editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(editorActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        editor = new EditText(editorActivity);
        root.addView(editor);
        editorActivity.setContentView(root);
        service = Robolectric.buildService(LoveKeyInputService.class).create().get();
        EditorInfo info = bind(packageName);
        inputView = service.onCreateInputView();
        // showWindow needs a window token Robolectric lacks: the activity's window lays it out.
        root.addView(inputView);
        service.onStartInputView(info, false);
        return this;
    }

    /**
     * Binds the editor's InputConnection to the keyboard, as the system does for an app with that
     * package: the hidden doStartInput calls onStartInput.
     */
    EditorInfo bind(String packageName) {
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.imeOptions = EditorInfo.IME_ACTION_SEND;
        InputConnection connection = editor.onCreateInputConnection(info);
        info.packageName = packageName;
        ReflectionHelpers.callInstanceMethod(service, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        return info;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds or 10 s have passed.
     */
    static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(20);
        }
        return false;
    }

    /**
     * Runs the main looper for about that long, letting network answers arrive meanwhile.
     */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The first outer page's style grid, once its first inner page shows styles; null before.
     */
    RecyclerView firstGrid() {
        View page = inputView.findViewWithTag("page0");
        RecyclerView grid = page == null ? null : page.findViewById(R.id.recycler_view);
        return grid != null && grid.getChildCount() > 0 ? grid : null;
    }

    static ApiServer api() {
        try {
            return ApiServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
