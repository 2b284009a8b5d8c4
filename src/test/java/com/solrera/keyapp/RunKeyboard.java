/*
 * Runs the keyboard end to end against an ApiServer on a free loopback port. It plays the Dart
 * side with user, sex, scene and channel-ready calls, opens the keyboard for a chat app package,
 * and waits for the first style grid. It then prints the tab titles and the styles laid out on the
 * first page. Where native graphics load, it also draws the keyboard to target/keyboard.png. The
 * nested Runner keeps only one of the two test methods, chosen by whether the native library is on
 * the classpath. The qualifiers fix the screen at 360x760 dp, xhdpi.
 */
package com.solrera.keyapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the host, as Android would run the app, and shows the keyboard. The README's
 * run command runs it; the test command leaves it out, and it asserts nothing.
 */
@RunWith(RunKeyboard.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RunKeyboard {

    @Test
    public void keyboard() throws Exception {
        show(false);
    }

    /**
     * NATIVE graphics mode is needed for draw to produce real pixels. The Runner keeps this method
     * only where that mode can load.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyboardPicture() throws Exception {
        show(true);
    }

    private void show(boolean picture) throws Exception {
        // Port 0 lets the OS pick a free port; baseUrl reports the port actually bound. The
        // finally block stops the server even if the keyboard never shows.
        ApiServer api = ApiServer.start(0);
        try {
            KeyboardHost host = KeyboardHost.start(api.baseUrl());
            Map<String, Object> user = new HashMap<>();
            user.put("unique_id", "u-1");
            user.put("nickname", "guest");
            user.put("is_vip", 0);
            host.dart(KeyboardMethodName.updateKeyboardUserData, user);
            host.dart(KeyboardMethodName.updateSexMethod, 1);
            host.dart(KeyboardMethodName.updateSceneMethod, 1);
            host.dart(KeyboardMethodName.methodChannelReady, null);
            host.openKeyboard("com.example.chat");
            // firstGrid stays null until the style grid has been built, so this polls until it
            // appears.
            KeyboardHost.waitUntil(() -> host.firstGrid() != null);
            KeyboardHost.idle(1000);
            RecyclerView grid = host.firstGrid();
            LinearLayout tabs = host.inputView.findViewById(R.id.tabs_container);
            // Every tab child is cast to TextView, so a tab of any other view type throws
            // ClassCastException here.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                System.out.println("Tab " + (i + 1) + ": " + ((TextView) tabs.getChildAt(i)).getText());
            }
            List<String> styles = new ArrayList<>();
            // A RecyclerView's children are only the item views attached at the moment, so this
            // lists the styles laid out on the first page, not the whole list.
            for (int i = 0; i < grid.getChildCount(); i++) {
                styles.add(((TextView) grid.getChildAt(i).findViewById(R.id.key_style_text)).getText().toString());
            }
            System.out.println("Styles on the first page: " + String.join(", ", styles));
            if (picture) {
                View keyboard = host.inputView;
                // The bitmap takes the laid-out size of the input view; a zero width or height
                // makes createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
                keyboard.draw(new Canvas(bitmap));
                // The path is relative to the working directory, and the target folder must
                // already exist.
                try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Picture of the keyboard: target/keyboard.png");
            } else {
                System.out.println("No picture was drawn: Robolectric's native graphics have no library for "
                        + System.getProperty("os.arch") + " here.");
            }
        } finally {
            api.stop();
        }
    }

    /**
     * Runs the picture where Robolectric's native graphics load, and the plain run elsewhere.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected List<FrameworkMethod> getChildren() {
            // Maps the JVM's arch name to the folder name, so "amd64" looks in
            // /native/linux/x86_64/.
            String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
            // The lookup always uses the linux folder, so on other systems nativeGraphics is true
            // only if that resource happens to be on the classpath.
            boolean nativeGraphics = RunKeyboard.class.getResource(
                    "/native/linux/" + arch + "/librobolectric-nativeruntime.so") != null;
            List<FrameworkMethod> methods = new ArrayList<>();
            for (FrameworkMethod method : super.getChildren()) {
                // Equality keeps keyboardPicture when nativeGraphics is true and every other
                // method when it is false. On a Linux x86_64 machine with the library present,
                // only keyboardPicture runs.
                if (method.getName().equals("keyboardPicture") == nativeGraphics) {
                    methods.add(method);
                }
            }
            return methods;
        }
    }
}
