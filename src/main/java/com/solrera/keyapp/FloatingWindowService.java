/*
 * Shows a draggable button in an overlay window above other apps, and a tap on it asks
 * KeyboardManager to switch the input method. onCreate inflates the layout and adds it to the
 * WindowManager at a rough first position. It then posts a task that, once the view has been
 * measured, moves the window to the right edge with its bottom half a screen above the screen's
 * bottom. The touch listener, that task and snapToEdge all edit one shared LayoutParams object. On
 * release, a small total movement counts as a tap and a larger one snaps the window to the left or
 * right edge.
 */
package com.solrera.keyapp;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatingWindowService extends Service {
    private WindowManager mWindowManager;
    private View mFloatingView;
    /**
     * A release within 10 px of the press point on both axes is a tap; a movement of exactly 10 px
     * on either axis already counts as a drag.
     */
    private static final int CLICK_THRESHOLD = 10; // px 视为点击的阈值
    /**
     * The initial 450 is never used for positioning, because onCreate overwrites this static with
     * half the screen height first; being static, the new value is shared by every instance in the
     * process.
     */
    private static  int  KEYBOARD_HEIGHT = 450; // 键盘高度

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients can start this service but cannot bind to it.
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the WindowManager, not a view hierarchy, becomes its
        // container.
        mFloatingView = inflater.inflate(R.layout.floating_window, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // 设置悬浮窗位置到界面右侧、键盘上方
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // TOP|LEFT gravity makes x and y absolute offsets from the screen's top-left corner, which
        // the drag and snap arithmetic depend on.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = screenWidth - params.width;
        // Example: on a 1920 px tall screen this becomes 960, so the button's bottom edge ends up
        // 960 px from the bottom.
        KEYBOARD_HEIGHT = screenHeight / 2;
        // params.width and params.height are still WRAP_CONTENT constants here, not measured
        // sizes. The posted task below corrects x and y once the view has a real size.
        params.y = screenHeight - KEYBOARD_HEIGHT - params.height;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The view must be added before the posted task runs, so that it has been laid out and has
        // a real width and height by then.
        mWindowManager.addView(mFloatingView, params);
        // Runs after the first layout pass. Example: a 1080x1920 screen and a 150x150 view give x
        // = 1080 - 150 = 930 and y = 1920 - 960 - 150 = 810.
        mFloatingView.post(() -> {
                    int currentHeight = mFloatingView.getHeight();
                    params.x = screenWidth - mFloatingView.getWidth();
                    params.y = screenHeight - KEYBOARD_HEIGHT - currentHeight;
                    // Skips the update if the view is no longer attached when the posted task
                    // finally runs.
                    if (mFloatingView.isAttachedToWindow()) {
                        mWindowManager.updateViewLayout(mFloatingView, params);
                    }
                }
        );
        ImageView floatingButton = mFloatingView.findViewById(R.id.floatingButton);
        floatingButton.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw touch point captured at ACTION_DOWN; each move is measured
            // from these rather than from the previous event, so rounding never accumulates.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            private int  lastAction;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, move and up are consumed; any other action, such as a cancel, returns
                // false and leaves the window where the last move put it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        // Raw coordinates are relative to the screen, so they stay stable while
                        // the window moves under the finger.
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        lastAction = event.getAction();

                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Calculate new position of the view
                        params.x = initialX + (int) (event.getRawX() - initialTouchX );
                        params.y = initialY + (int) (event.getRawY()  - initialTouchY );

                        // Update the layout with new position
                        if (mFloatingView.isAttachedToWindow()) {
                            mWindowManager.updateViewLayout(mFloatingView, params);
                        }
                        lastAction = event.getAction();

                        return true;

                    case MotionEvent.ACTION_UP:
                        // Snap the view to the nearest edge
                        float dx = event.getRawX() - initialTouchX;
                        float dy = event.getRawY() - initialTouchY;

                        // 如果移动的距离小于点击阈值，视为点击
                        if (Math.abs(dx) < CLICK_THRESHOLD && Math.abs(dy) < CLICK_THRESHOLD) {
                            KeyboardManager.switchInputMethod(v.getContext());
                        }else{
                            // 否则视为拖动，吸附到边缘
                            snapToEdge(params);
                        }
                        lastAction = event.getAction();

                        return true;
                }
                return false;
            }
        });
    }
    /**
     * Compares the window's left offset, not its centre, with half the screen width and leaves y
     * unchanged. Example: on a 1080 px screen, x = 540 snaps right to 1080 minus the view width,
     * while x = 539 snaps left to 0.
     */
    private void snapToEdge(WindowManager.LayoutParams params) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int halfWidth = screenWidth / 2;

        if (params.x >= halfWidth) {
            // Snap to right edge
            params.x = displayMetrics.widthPixels - mFloatingView.getWidth();
        } else {
            // Snap to left edge
            params.x = 0;
        }

        // Update the layout to reflect the new position
        if (mFloatingView.isAttachedToWindow()) {
            mWindowManager.updateViewLayout(mFloatingView, params);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only asks the system to recreate the service after it is killed; the window is built in
        // onCreate, so repeated start requests add no second window.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatingView != null) {
            // Both mFloatingView and mWindowManager are assigned in onCreate, so a non-null view
            // means there is a manager to remove it from.
            mWindowManager.removeView(mFloatingView);
        }
    }

}
