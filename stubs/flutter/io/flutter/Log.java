// Stand-in for Flutter's io.flutter.Log (the Flutter engine can't be had here): writes to Android's log.
package io.flutter;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
