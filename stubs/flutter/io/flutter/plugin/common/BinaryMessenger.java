// Stand-in for Flutter's BinaryMessenger (the Flutter engine can't be had here): carries method
// calls as they are instead of encoded messages.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Delivers a call from native code to the Dart side of the channel.
     */
    void send(String channel, MethodCall call);
}
