/*
 * Static helpers and keys shared across the app: preference key names, page counts, a replaceable
 * base URL, MD5 hex hashing, screen size and dp/px conversion, image file loading with JPEG
 * recompression above a size limit, and Gson JSON caching in the app cache directory. writeCache
 * and readCache meet only through the same filename under getCacheDir(), so a cache entry must be
 * read back with a class that Gson can map the written JSON onto.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constants {
    public static final boolean isDebug = false; //正式环境为false

    public static final String PREFS_NAME = "KeyboardPrefs";
    public static final String KEY_LOCATION_METHOD = "userKeyboardLocationData";
    public static final String KEY_SEX_METHOD = "userSexData";
    public static final String KEY_SCENE_METHOD = "userSceneData";
    public static final String KEY_INTIMACY_METHOD = "userIntimacyData";
    public static final String KEY_INTIMACY_WORK_PLACE_METHOD = "userIntimacyWorkPlaceData";
    public static final String KEY_KEYBOARD_DATA = "keyboardData";
    public static final String KEY_USER_DATA = "userData";
    public static final String KEY_MY_KEYBOARD_DATA = "myKeyboardData";
    public static final String KEY_NETWORK_HEADERS = "networkHeaders";

    public static final int pageCount = 9;
    public static final int rowCount = 3;

    /**
     * The value is held in one static field, so a call to setBaseUrl changes what every later
     * getBaseUrl caller in the process receives.
     */
    private static String BASE_URL = "https://api.example/";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    /**
     * Decodes and re-encodes the image as JPEG at quality 80, so the output is JPEG whatever the
     * input format was. decodeByteArray returns null for bytes it cannot decode, so this path
     * expects valid image data.
     */
    private static byte[] compressImage(byte[] imageBytes){
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * Returns 32 lowercase hex characters, two for each of the 16 digest bytes. The input is
     * encoded with the platform default charset, so the result depends on that charset for
     * non-ASCII text.
     */
    public static String getMD5String(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();

            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending. For example, byte -1
                // becomes 255 and so "ff" rather than "ffffffff", and byte 0x0A gives "a", which
                // the check below pads to "0a".
                String hex = Integer.toHexString(0xFF & b);

                if(hex.length() == 1) {
                    sb.append('0');
                }

                sb.append(hex);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException("MD5 algorithm not found", e);
        }
    }

    /**
     * Gives the default display's metrics in pixels, with x as the width and y as the height.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();


        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);


        int width = displayMetrics.widthPixels;


        int height = displayMetrics.heightPixels;
        return new Point(width,height);
    }

    /**
     * Reads the whole file into memory in chunks of 1024 bytes, then decides on its size whether
     * to recompress.
     */
    public static byte[] imageToByteArray(File imageFile) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream inputStream = new FileInputStream(imageFile);

        byte[] buffer = new byte[1024];
        int length;

        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        byte[] imageBytes = outputStream.toByteArray();
        inputStream.close();
        outputStream.close();
        // The limit is 50000 * 1.6 = 80000 bytes. A 120000-byte file is re-encoded as JPEG, while
        // a 60000-byte file is returned byte for byte.
        if (imageBytes.length > 50000 * 1.6) {
            return compressImage(imageBytes);
        }else {
            return imageBytes;
        }
    }

    /**
     * Returns null when the file is missing, is not a regular file, cannot be read or holds JSON
     * that does not parse, so callers must handle null for all of these cases.
     */
    public static <T> T readCache(Context context, String filename, Class<T> tClass) {
        File file = new File(context.getCacheDir(), filename);
        Gson gson = new Gson();

        if (file.exists() && file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                return gson.fromJson(reader, tClass);
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth-first. Only views that are not ViewGroups reach the else branch,
     * so a ViewGroup's own id and class are never described. The text stays null for views that
     * are not TextViews.
     */
    public static void traverseViewTree(View root){
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0;i<viewGroup.getChildCount();i++){
                View v = viewGroup.getChildAt(i);
                traverseViewTree(v);
            }
        }else {
            int id = root.getId();
            String className = root.getClass().getName();
            String text = null;
            if (root instanceof TextView) {
                text = ((TextView) root).getText().toString();
            }
            String logEntry = "id: " + id + ", class: " + className + ", text: " + text;
        }
    }
    /**
     * FileWriter replaces the file's whole contents. An IOException is only printed, so the caller
     * is not told that the write failed and a later readCache may return old data or null.
     */
    public static <T> void writeCache(Context context,String filename,T data){
        Gson gson = new Gson();
        File file = new File(context.getCacheDir(), filename);
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int convertDpToPixel(float dp, @NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result is truncated toward zero. For example, 10.5 dp at density 2.75 is 28.875 px,
        // which becomes 28.
        float px = dp * metrics.density;
        return (int) px;
    }
    public static int convertPxToDp(int px, @NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The division is done in float and then truncated. For example, 100 px at density 2.75 is
        // 36.36 dp, which becomes 36.
        float dp = px / metrics.density;
        return (int) dp;
    }

    public static void showLoading(Context context) {

    }
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void dismiss(){

    }
}
