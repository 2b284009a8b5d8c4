/*
 * Keeps one process-wide instance built from the first context passed in, and offers static
 * helpers that steer the user toward switching input method and report usage events.
 * switchInputMethod shows the system input-method picker when this app is in the foreground with
 * the screen unlocked; otherwise it reads the default input method setting and shows either the
 * picker or TransparentActivity. Either way it then calls keyboardDataEvent, which reads the
 * header values held by the bridge and sends unique_id with the event's numeric code through
 * NetworkUtil. No event is sent when no unique id is known.
 */
package com.solrera.keyapp;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardManager {
    private static final String TAG = "KeyboardManager";
    private static final String PREFS_NAME = "KeyboardPrefs";

    private static KeyboardManager instance;
    private SharedPreferences sharedPreferences;
    private Context context;

    // 代理

    private KeyboardManagerPayDelegate payDelegate;


    private boolean isDebug;

    /**
     * Private so that instances come only from getInstance; the preferences file is opened once
     * here in private mode.
     */
    private KeyboardManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A substring test against the default input method setting picks the branch.
     * TransparentActivity is started in a new task, so this works from a non-activity context.
     */
    public static void checkAndHandleInputMethod(Context context) {
        // 获取当前输入法
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        if (defaultInputMethod.contains("com.solrera.keyapp/.LoveKeyInputService")) {
            // 当前输入法是自定义输入法，显示输入法选择器
            showInputMethodPicker(context);
        } else {
            // 当前不是自定义输入法，启动透明的Activity让用户交互
            showTransparentActivity(context);
        }
    }

    /**
     * Double-checked lazy creation. Only the first call's context is kept; later calls return the
     * same object whatever context they pass.
     */
    public static KeyboardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyboardManager.class) {
                if (instance == null) {
                    instance = new KeyboardManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new bridge manager on each call and turns its header map into KeyHttpHeaderModel by
     * writing it to JSON with Gson and parsing it back, so map keys are matched to the model's
     * JSON field names. The headerModel field is not filled by this.
     */
    public KeyHttpHeaderModel getHeaderModel() {
        KeyboardDataBradgeManager manager = new KeyboardDataBradgeManager(context);
        Map<String, Object> response = manager.getNetworkHeaders();
        Gson gson = new Gson();
        KeyHttpHeaderModel model = gson.fromJson(gson.toJson(response), KeyHttpHeaderModel.class);
        return model;
    }

    private UserModel keyboardUserInfo; // 当前用户信息

    /**
     * Returns null when the bridge or UserUtil.mapToUser throws; the exception is dropped.
     */
    private UserModel getUserModle(Context context) {
        try {
            KeyboardDataBradgeManager manager = new KeyboardDataBradgeManager(context);
            Map<String, Object> userData = manager.getUserData();
            UserModel model = UserUtil.mapToUser(userData);
            // 处理model或直接使用userData中的数据
            return model;
        } catch (Exception e) {
        }
        return null;
    }

    private String isKeyGuide; // 是否新手引导
    private String isActivity; // 是否活动
    // 当前键盘显示场景
    private int scene; // 场景
    private int sex; // 性别
    private int intimacy;// 亲密等级
    private String keyOrientation;

    private KeyHttpHeaderModel headerModel;


    // Check if the app is in the foreground and the screen is unlocked
    private static boolean isAppActive(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null process list is treated as not active. A process counts only when its name equals
        // the package name exactly, so a process whose name has a suffix such as :service never
        // matches.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        String packageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The keyguard test sits inside the loop, so a foreground process on a locked screen
            // falls through and the result is false.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                // Check if the app is currently in an active state
                if (keyguardManager != null && !keyguardManager.isKeyguardLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the event and forgets it. The handler argument is not passed on, both callbacks are
     * empty so a failure is silent, and the empty cache key means executeRequest neither reads nor
     * writes its file cache. Example: KEY_PAY_BTN_CLICK sends event_type=33.
     */
    public static  void keyboardDataEvent(Context context,KeyboardDataEventType eventType,Handler handler) {
        KeyboardManager manager = KeyboardManager.getInstance(context);
        KeyHttpHeaderModel headerModel = manager.getHeaderModel();
        if (headerModel == null || TextUtils.isEmpty(headerModel.getUniqueId())){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("unique_id", manager.getHeaderModel().getUniqueId());
        params.put("event_type", eventType.getValue());

        NetworkUtil.postRequest(context, "api/dataEvent", params, "", null, new NetworkUtil.NetworkCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure(Exception e) {

            }
        },null);
    }

    //  设置埋点所有事件
    public enum KeyboardDataEventType {
        /**
         * Each constant carries the integer sent as event_type. The codes have gaps, so code that
         * maps them must use getValue and not ordinal().
         */
        PASTE_HAVE_PERMISSION(17),
        PASTE_NO_PERMISSION(18),
        KEY_TAG_HAVE_PERMISSION(19),
        KEY_TAG_NO_PERMISSION(20),
        KEY_OPEN_PERMISSION(21),

        KEY_PAY_BTN_CLICK(33),
        KEY_STYLE_LOCK_CLICK(34),

        KEY_ANDROID_OPEN_HUILIAO_INPUT_MEHTOD(38),
        KEY_ANDROID_OPEN_FLOAT_WINDOW_MEHTOD(39),
        KEY_ANDROID_HUILIAO_KEY_BOARD_ACTIVE_MEHTOD(40);

        private final int value;

        KeyboardDataEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Does nothing when the input method service is unavailable.
     */
    private static void showInputMethodPicker(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, for example an
     * application or service context.
     */
    private static void showTransparentActivity(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public interface KeyboardManagerPayDelegate {
        void keyboardShowPayView();
    }

    // switchInputMethod 方法
    public static void switchInputMethod(Context context) {
        // Inside the running app the picker alone is enough. Outside it, or with the screen
        // locked, the default-method check chooses between the picker and TransparentActivity.
        if (isAppActive(context)) {
            showInputMethodPicker(context);
        } else {
            checkAndHandleInputMethod(context);
        }
        // Reported on both branches, after the switching UI has been requested.
        KeyboardManager.keyboardDataEvent(context,KeyboardManager.KeyboardDataEventType.KEY_ANDROID_OPEN_FLOAT_WINDOW_MEHTOD,null);
    }
}
