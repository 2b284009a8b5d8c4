/*
 * Covers the floating switch button from FloatingWindowService and the transparent picker
 * activity, against a local API server that is started before each test and stopped after it.
 * Windows are found through the Robolectric window manager shadow. Touches are built by hand so
 * that taps can be told apart from drags.
 */
package com.solrera.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

/**
 * The floating switch button and the transparent picker activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardHost.PickerShadow.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    private ApiServer api;

    @Before
    public void setUp() {
        KeyboardHost.newProcess();
        api = KeyboardHost.api();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * The floating window among the windows on screen, or null.
     */
    private View floatingWindow() {
        // Scans every window added through the window manager and picks the one that holds the
        // floating button.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.floatingButton) != null) {
                return view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same. A single touch carries no history.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float fromX, float toX) {
        // The move goes 60 px down and to toX, and the release stays at the end point, so the drag
        // ends where the move ended.
        touch(view, MotionEvent.ACTION_DOWN, fromX, 100);
        touch(view, MotionEvent.ACTION_MOVE, toX, 160);
        touch(view, MotionEvent.ACTION_UP, toX, 160);
    }

    @Test
    public void buttonTapsSwitchInputMethodDragsSnapToAnEdgeAndGoWithTheService() {
        // KeyboardHost is started with the API server's URL, so the button's event report reaches
        // that server.
        KeyboardHost.start(api.baseUrl());
        ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class).create();
        View window = floatingWindow();
        View button = window.findViewById(R.id.floatingButton);
        KeyboardHost.idle(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The window must be an application overlay, the window type that needs the overlay
        // permission.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;

        // A press and release only 5 px apart counts as a tap: it shows the picker once and
        // reports event 39 with the user's unique id.
        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        touch(button, MotionEvent.ACTION_UP, 55, 52);
        assertEquals(1, KeyboardHost.PickerShadow.shown);
        // Waits first, because the report is sent off the calling thread. The assertion then fails
        // if it never came.
        KeyboardHost.waitUntil(() -> api.received().contains("POST /api/dataEvent?unique_id=u-1&event_type=39"));
        assertTrue(api.received().contains("POST /api/dataEvent?unique_id=u-1&event_type=39"));

        int y = params.y;
        // Dragging left by a full screen width puts the window at x 0, and the 60 px downward move
        // is kept as is.
        drag(button, 200, 200 - screenWidth);
        assertEquals(0, params.x);
        assertEquals(y + 60, params.y);
        // Half a screen to the right moves the window to the right edge: x becomes screen width
        // minus window width.
        drag(button, 10, 10 + screenWidth / 2);
        assertEquals(screenWidth - window.getWidth(), params.x);
        // Drags do not count as taps, so the picker count stays at 1.
        assertEquals(1, KeyboardHost.PickerShadow.shown);

        // Destroying the service removes the window from the screen.
        service.destroy();
        assertNull(floatingWindow());
    }

    @Test
    public void switchShowsPickerInFrontOrByDefaultImeElseTheTransparentActivity() {
        KeyboardHost.start(api.baseUrl());
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // No running processes are listed, so the app is not in front.
        shadowOf(activityManager).setProcesses(Collections.emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.ime/.Ime");
        // With another keyboard as default and the app not in front, the switch starts
        // TransparentActivity instead of showing the picker.
        KeyboardManager.switchInputMethod(app);
        assertEquals(0, KeyboardHost.PickerShadow.shown);
        assertEquals(TransparentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once this keyboard is the default, the picker is shown directly and no activity starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, KeyboardHost.IME_ID);
        KeyboardManager.switchInputMethod(app);
        assertEquals(1, KeyboardHost.PickerShadow.shown);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void transparentActivityShowsPickerAfterHalfASecondAndClosesWhenFocusReturns() {
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        // Gaining focus starts a 500 ms wait: nothing is shown right away.
        activity.onWindowFocusChanged(true);
        KeyboardHost.idle(0);
        assertEquals(0, KeyboardHost.PickerShadow.shown);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1, KeyboardHost.PickerShadow.shown);
        assertFalse(activity.isFinishing());

        // Losing focus alone does not close the activity. Focus coming back after it is lost
        // finishes it.
        activity.onWindowFocusChanged(false);
        assertFalse(activity.isFinishing());
        activity.onWindowFocusChanged(true);
        assertTrue(activity.isFinishing());
    }
}
