// Stand-in for Flutter's DartExecutor (the Flutter engine can't be had here). No Dart runs: the
// executor records the entrypoint it was given, and as the engine's BinaryMessenger it lets a run
// or a test play the Dart side of the method channels.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<Object[]> callsToDart = new CopyOnWriteArrayList<>();
    private DartEntrypoint entrypoint;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        entrypoint = dartEntrypoint;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        callsToDart.add(new Object[]{channel, call});
    }

    /**
     * Calls the channel's handler as the Dart side would. A channel with no handler answers not
     * implemented.
     */
    public Answer invokeFromDart(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), answer);
        }
        return answer;
    }

    /**
     * The calls native code sent to Dart on the channel with invokeMethod, oldest first.
     */
    public List<MethodCall> callsToDart(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        for (Object[] call : callsToDart) {
            if (call[0].equals(channel)) {
                calls.add((MethodCall) call[1]);
            }
        }
        return calls;
    }

    /**
     * What a handler answered: a value, an error or not implemented.
     */
    public static class Answer implements MethodChannel.Result {
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /**
         * The app's main() function.
         */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
