/*
 * Drives MainActivity's method channels as calls from Dart and reads back what Android stored or
 * started. The Android side is observed through Robolectric shadows. Every test starts from
 * KeyboardHost.newProcess(), and the tests that build MainActivity reach its engine through invoke
 * and lastStateSentToDart.
 */
package com.solrera.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start, the settings bridge, the input-method and overlay channels and the
 * deep link, played from the Dart side through the Flutter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardHost.PickerShadow.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        KeyboardHost.newProcess();
    }

    /**
     * Sends one call on the named channel as Dart would, and returns the answer object the handler
     * filled in.
     */
    private DartExecutor.Answer invoke(String channel, String method, Object arguments) {
        return main.getFlutterEngine().getDartExecutor().invokeFromDart(channel, method, arguments);
    }

    /**
     * Only the newest call sent to Dart on the main channel counts, and it must be
     * updateAppStateKeyboard. Its arguments are the state map.
     */
    private Map<?, ?> lastStateSentToDart() {
        List<MethodCall> calls = main.getFlutterEngine().getDartExecutor().callsToDart(KeyboardMethodName.methodChannel);
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("updateAppStateKeyboard", last.method);
        return (Map<?, ?>) last.arguments;
    }

    @Test
    public void appStartRunsDartAndTurnsSettingsBroadcastsIntoTheLink() {
        // The application object itself is the app's own class, and the engine it creates starts
        // the Dart entrypoint named main.
        assertTrue(app instanceof MyFlutterKeyboard);
        assertEquals("main", FlutterEngine.latest().getDartExecutor().getEntrypoint().dartEntrypointFunctionName);

        app.sendBroadcast(new Intent("ACTION_OPEN_MAIN_SETTINGS").putExtra("params", "open_market_page=1"));
        KeyboardHost.idle(0);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("lianaikey://open?open_market_page=1", link.getDataString());
        // The link must resolve back to MainActivity, so the broadcast ends up reopening the app's
        // own screen.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void settingsBridgeStoresEachValueAndAnswersReady() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String channel = KeyboardMethodName.methodChannel;
        Map<String, Object> headers = new HashMap<>();
        headers.put("base_url", "http://127.0.0.1:1/");
        Map<String, Object> user = new HashMap<>();
        user.put("is_vip", 1);
        Map<String, Object> keyboards = new HashMap<>();
        keyboards.put("keyboard_style", new HashMap<>());
        // Each update goes into its own key of the KeyboardPrefs file. Map arguments are stored as
        // JSON and integer arguments as their decimal strings, as the assertions below show.
        invoke(channel, KeyboardMethodName.updateKeyboardNetworkHeader, headers);
        invoke(channel, KeyboardMethodName.updateKeyboardUserData, user);
        invoke(channel, KeyboardMethodName.updateKeyboardData, keyboards);
        invoke(channel, KeyboardMethodName.updateMyKeyboardData, keyboards);
        invoke(channel, KeyboardMethodName.updateIntimacyMethod, 7);
        invoke(channel, KeyboardMethodName.updateIntimacyWorkplaceMethod, 12);
        invoke(channel, KeyboardMethodName.updateSexMethod, 2);
        invoke(channel, KeyboardMethodName.updateSceneMethod, 1);
        DartExecutor.Answer stored = invoke(channel, KeyboardMethodName.keyboardOrientation, 3);

        SharedPreferences prefs = app.getSharedPreferences("KeyboardPrefs", Context.MODE_PRIVATE);
        assertFalse(stored.notImplemented);
        // The handler answers each update call rather than reporting it as not implemented.
        assertEquals("{\"base_url\":\"http://127.0.0.1:1/\"}", prefs.getString("networkHeaders", null));
        assertEquals("{\"is_vip\":1}", prefs.getString("userData", null));
        assertEquals("{\"keyboard_style\":{}}", prefs.getString("keyboardData", null));
        assertEquals("{\"keyboard_style\":{}}", prefs.getString("myKeyboardData", null));
        assertEquals("7", prefs.getString("userIntimacyData", null));
        assertEquals("12", prefs.getString("userIntimacyWorkPlaceData", null));
        assertEquals("2", prefs.getString("userSexData", null));
        assertEquals("1", prefs.getString("userSceneData", null));
        assertEquals("3", prefs.getString("userKeyboardLocationData", null));
        // The stored user JSON is read back through UserUtil, and is_vip 1 counts as VIP.
        assertTrue(UserUtil.isVip(UserUtil.getUserModel(app)));

        // The ready call makes Android send the stored sex, intimacy and scene back to Dart as
        // integers, here 2, 7 and 1.
        invoke(channel, KeyboardMethodName.methodChannelReady, null);
        Map<?, ?> state = lastStateSentToDart();
        assertEquals(2, state.get("sex"));
        assertEquals(7, state.get("intimacy"));
        assertEquals(1, state.get("scene"));
        // An unknown method name is reported as not implemented, not ignored.
        assertTrue(invoke(channel, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void unsetIntimacyDefaultsToFourOrElevenInSceneTwo() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String channel = KeyboardMethodName.methodChannel;
        // With nothing stored, the state sent to Dart is sex 1, intimacy 4 and scene 1.
        invoke(channel, KeyboardMethodName.methodChannelReady, null);
        Map<?, ?> state = lastStateSentToDart();
        assertEquals(1, state.get("sex"));
        assertEquals(4, state.get("intimacy"));
        assertEquals(1, state.get("scene"));

        // Switching to scene 2 with no intimacy stored changes the reported intimacy to 11.
        invoke(channel, KeyboardMethodName.updateSceneMethod, 2);
        invoke(channel, KeyboardMethodName.methodChannelReady, null);
        state = lastStateSentToDart();
        assertEquals(1, state.get("sex"));
        assertEquals(11, state.get("intimacy"));
        assertEquals(2, state.get("scene"));
        // A fresh bridge built on the same preferences also answers 11 for the workplace intimacy,
        // so the default is the same for both readers.
        KeyboardDataBradgeManager bridge = new KeyboardDataBradgeManager(app);
        assertEquals(11, (int) bridge.getIntimacyWorkPlaceMethod());

        // A stored intimacy of 5 replaces the default even while the scene is 2.
        invoke(channel, KeyboardMethodName.updateIntimacyMethod, 5);
        invoke(channel, KeyboardMethodName.methodChannelReady, null);
        assertEquals(5, lastStateSentToDart().get("intimacy"));
    }

    @Test
    public void inputMethodChannelAnswersEnabledActiveAndOpensSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String channel = KeyboardMethodName.CHANNEL_INPUT_METHOD;
        // Both checks are false while the system settings do not list this keyboard.
        assertEquals(false, invoke(channel, "isInputMethodEnabled", null).value);
        assertEquals(false, invoke(channel, "isInputMethodActive", null).value);

        // The enabled list is colon-separated, so this keyboard counts as enabled when it is any
        // entry in the list, not only the first.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                "com.other.ime/.Ime:" + KeyboardHost.IME_ID);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, KeyboardHost.IME_ID);
        assertEquals(true, invoke(channel, "isInputMethodEnabled", null).value);
        assertEquals(true, invoke(channel, "isInputMethodActive", null).value);

        // Opening settings starts the system's input-method settings screen from the activity.
        invoke(channel, "openInputMethodSettings", null);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(invoke(channel, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void overlayChannelAsksPermissionThenStartsTheFloatingWindow() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String channel = KeyboardMethodName.CHANNEL_OVERLAY;
        assertEquals(false, invoke(channel, "checkOverlayPermission", null).value);

        // Without the overlay permission, starting the window only asks for the permission for
        // this package and starts no service.
        invoke(channel, "startFloatingWindow", null);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals(Uri.parse("package:com.solrera.keyapp"), request.getData());
        assertEquals(null, shadowOf(main).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // A result is delivered with RESULT_CANCELED after the permission is granted, and the
        // service still starts.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(FloatingWindowService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(true, invoke(channel, "checkOverlayPermission", null).value);

        // Asking for the permission directly opens the same overlay settings screen.
        invoke(channel, "requestOverlayPermission", null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        Map<String, Object> headers = new HashMap<>();
        headers.put("unique_id", "");
        // The toggle call runs after a network header map has been stored, and it shows the
        // input-method picker once.
        invoke(KeyboardMethodName.methodChannel, KeyboardMethodName.updateKeyboardNetworkHeader, headers);
        invoke(channel, "requestToggleKeyboard", null);
        assertEquals(1, KeyboardHost.PickerShadow.shown);
        assertTrue(invoke(channel, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void deepLinkOpensMainActivityWithItsQuery() {
        // The deep link must resolve to MainActivity by itself, without a broadcast.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lianaikey://open?intimacy_page=1"));
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // MainActivity logs the link's query under its own tag. Here the query is intimacy_page=1.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("Received parameter: intimacy_page=1")));
    }
}
