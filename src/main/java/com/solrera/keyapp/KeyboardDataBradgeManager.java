/*
 * Links a Flutter app and native keyboard code through the method channel keyboard_methodChannel,
 * and keeps values in the KeyboardPrefs SharedPreferences file. registerWith attaches a handler to
 * an engine's channel and stores that engine in a static field. Calls from Dart are saved as Gson
 * JSON strings under fixed keys, and native code reads them back through the getters. Outgoing
 * notifications open a new channel on the stored engine and are dropped silently until
 * registerWith has run. All instances share one preferences file, so each one reads what any other
 * wrote.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class KeyboardDataBradgeManager implements MethodChannel.MethodCallHandler {

    private Context context;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    /**
     * Static, so an instance built directly with a Context still reaches whichever engine was
     * registered last.
     */
    private static FlutterEngine flutterEngine;
    /**
     * A missing key reads as "{}" and gives an empty map; Gson returns untyped JSON numbers as
     * Double, not Integer.
     */
    private Map<String, Object> readCache(String key) {
        String jsonData = sharedPreferences.getString(key, "{}");
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        return gson.fromJson(jsonData, type);
    }

    public KeyboardDataBradgeManager(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("KeyboardPrefs", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    /**
     * Calling this again with another engine replaces the static engine, so later notifications go
     * to the newest one.
     */
    public static void registerWith(FlutterEngine flutterEngine, Context context) {
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "keyboard_methodChannel");
        KeyboardDataBradgeManager methodChannelPlugin = new KeyboardDataBradgeManager(context);
        setFlutterEngine(flutterEngine);
        channel.setMethodCallHandler(methodChannelPlugin);
    }
    /**
     * Every value, even a single Integer, is stored as JSON text, which is why the getters parse
     * strings; apply writes to disk later, but reads in this process see the new value at once.
     */
    private <T> void saveToSharedPreferences(String key, T value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.apply();
    }

    private void updateUserData(Map<String, Object> userData) {
        saveToSharedPreferences("userData", userData);
        // The data is stored before UserUtil.updateUserModel is called with the context.
        UserUtil.updateUserModel(this.context);
    }

    /**
     * Reads 4 when nothing is stored, but 11 when nothing is stored and the scene reads 2; a
     * stored value always wins. Example: key absent and scene unset (reads 1) gives 4; key absent
     * and scene stored as 2 gives 11.
     */
    public Integer getIntimacyMethod() {
        String jsonData = sharedPreferences.getString("userIntimacyData", "4");
        Integer intimacy = gson.fromJson(jsonData, Integer.class);
        if (sharedPreferences.contains("userIntimacyData") == false && getSceneMethod() ==2){
            intimacy = 11;
        }
        return intimacy;
    }
    /**
     * The default and the scene-2 branch both give 11 when the key is absent; otherwise the stored
     * value is returned.
     */
    public Integer getIntimacyWorkPlaceMethod() {
        String jsonData = sharedPreferences.getString("userIntimacyWorkPlaceData", "11");
        Integer intimacy = gson.fromJson(jsonData, Integer.class);
        if (sharedPreferences.contains("userIntimacyWorkPlaceData") == false && getSceneMethod() ==2){
            intimacy = 11;
        }
        return  intimacy;
    }
    /**
     * Defaults when unset are 0 here, 1 for scene and 1 for sex; stored JSON numbers parse back
     * into Integer.
     */
    public Integer getKeyboardLocationMethod() {
        String jsonData = sharedPreferences.getString("userKeyboardLocationData", "0");
        return gson.fromJson(jsonData, Integer.class);
    }

    public Integer getSceneMethod() {
        String jsonData = sharedPreferences.getString("userSceneData", "1");
        return gson.fromJson(jsonData, Integer.class);
    }

    public Integer getSexMethod() {
        String jsonData = sharedPreferences.getString("userSexData", "1");
        return gson.fromJson(jsonData, Integer.class);
    }



    /**
     * Sends sex, the general intimacy value (not the workplace one) and scene to Dart as one map.
     * It runs when Dart reports methodChannelReady, so Dart gets the stored settings once its
     * handler exists.
     */
    public void mainAppGetKeyboardSetting() {
        Map<String, Object> userData = new HashMap<>();
        userData.put("sex", this.getSexMethod());
        userData.put("intimacy", this.getIntimacyMethod());
        userData.put("scene", this.getSceneMethod());
        if (this.flutterEngine != null) {
            MethodChannel channel = new MethodChannel(this.flutterEngine.getDartExecutor().getBinaryMessenger(), "keyboard_methodChannel");
            channel.invokeMethod("updateAppStateKeyboard", userData);

        }
    }

    /**
     * While no engine is registered, neither the Dart call nor the keyboardDataEvent happens.
     */
    public void notifyFlutterForKeyboardActive(int stateInt) {
        if (this.flutterEngine != null) {
            MethodChannel channel = new MethodChannel(this.flutterEngine.getDartExecutor().getBinaryMessenger(), "keyboard_methodChannel");
            channel.invokeMethod("showKeyboard",stateInt);
            KeyboardManager.keyboardDataEvent(this.context, KeyboardManager.KeyboardDataEventType.KEY_ANDROID_HUILIAO_KEY_BOARD_ACTIVE_MEHTOD, null);
        }
    }

    public void notifyFlutterToSaveGenderAndSexValue(Map<String, Object> methodArguments) {
        if (this.flutterEngine != null) {
            MethodChannel channel = new MethodChannel(this.flutterEngine.getDartExecutor().getBinaryMessenger(), "keyboard_methodChannel");
            channel.invokeMethod("updateAppStateKeyboard",methodArguments);
        }
    }

    public void notifyFlutterToSendEmoji(String emojiString) {
        if (this.flutterEngine != null) {
            MethodChannel channel = new MethodChannel(this.flutterEngine.getDartExecutor().getBinaryMessenger(), "keyboard_methodChannel");
            channel.invokeMethod("sendEmoteAction",emojiString);
        }
    }

    /**
     * Each cast trusts the type of the argument Dart sent; a mismatch throws ClassCastException
     * before result.success is reached. Unknown method names are answered with notImplemented.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            case "updateKeyboardNetworkHeader":
                updateNetworkHeaders((Map<String, Object>) methodCall.arguments);
                result.success(null);
                break;
            case "updateKeyboardUserData":
                updateUserData((Map<String, Object>) methodCall.arguments);
                result.success(null);
                break;
            case "updateMyKeyboardData":
                updateMyKeyboardData((Map<String, Object>) methodCall.arguments);
                result.success(null);
                break;
            case "updateKeyboardData":
                updateKeyboardData((Map<String, Object>) methodCall.arguments);
                result.success(null);
                break;
            case "intimacyWorkplaceMethod":
                updateIntimacyWorkplaceMethod((Integer) methodCall.arguments);
                result.success(null);
                break;
            case "intimacyMethod":
                updateIntimacyMethod((Integer) methodCall.arguments);
                result.success(null);
                break;
            case "sexMethod":
                updateSexMethod((Integer) methodCall.arguments);
                result.success(null);
                break;
            case "sceneMethod":
                updateSceneMethod((Integer) methodCall.arguments);
                result.success(null);
                break;
            case "keyboardOrientation":
                updateKeyboardLocationMethod((Integer) methodCall.arguments);
                result.success(null);
                break;
            case "methodChannelReady":
               mainAppGetKeyboardSetting();
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
    public static FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Replaces the engine used by every instance for outgoing calls.
     */
    public static void setFlutterEngine(FlutterEngine engine) {
        flutterEngine = engine;
    }




    /**
     * Integers from Dart are saved as JSON numbers, matching what the Integer getters above parse.
     */
    private void updateIntimacyMethod(Integer userData) {
        saveToSharedPreferences("userIntimacyData", userData);
    }
    private void updateIntimacyWorkplaceMethod(Integer userData) {
        saveToSharedPreferences("userIntimacyWorkPlaceData", userData);
    }

    /**
     * Each call replaces the whole stored map; nothing is merged.
     */
    private void updateKeyboardData(Map<String, Object> userData) {
        saveToSharedPreferences("keyboardData", userData);
    }

    private void updateMyKeyboardData(Map<String, Object> userData) {
        saveToSharedPreferences("myKeyboardData", userData);
    }

    private void updateNetworkHeaders(Map<String, Object> networkHeaders) {
        saveToSharedPreferences("networkHeaders", networkHeaders);
    }

    public Map<String, Object> getKeyboardData() {
        return readCache("keyboardData");
    }

    public Map<String, Object> getMyKeyboardData() {
        return readCache("myKeyboardData");
    }

    public Map<String, Object> getNetworkHeaders() {
        return readCache("networkHeaders");
    }

    public Map<String, Object> getUserData() {
        return readCache("userData");
    }

    /**
     * Public, so native code can change these values too; the next getter call returns the new
     * value.
     */
    public void updateKeyboardLocationMethod(Integer keyboardLocation) {
        saveToSharedPreferences("userKeyboardLocationData", keyboardLocation);
    }

    public void updateSceneMethod(Integer sceneId) {
        saveToSharedPreferences("userSceneData", sceneId);
    }

    public void updateSexMethod(Integer sexId) {
        saveToSharedPreferences("userSexData", sexId);
    }

}
