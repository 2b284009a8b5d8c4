// Stand-in for Flutter's FlutterEngine (the Flutter engine can't be had here): it holds a
// DartExecutor and runs no Dart.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    /**
     * The engine made last, so that a run or a test can reach an engine the app keeps to itself.
     */
    private static FlutterEngine latest;

    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        latest = this;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static FlutterEngine latest() {
        return latest;
    }
}
