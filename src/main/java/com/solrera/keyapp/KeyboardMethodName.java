/*
 * String constants that name the Flutter method channels and the method names sent over them. The
 * Dart side must use the same strings, so a change here needs the same change there.
 */
package com.solrera.keyapp;

public class KeyboardMethodName {
    /**
     * The method-name values differ from their field names; for example, updateSceneMethod sends
     * "sceneMethod".
     */
    public static final String methodChannel = "keyboard_methodChannel";

    public static final String methodChannelReady = "methodChannelReady";


    public static final String updateSceneMethod = "sceneMethod";
    public static final String updateSexMethod = "sexMethod";
    public static final String updateIntimacyMethod = "intimacyMethod";

    public static final String updateIntimacyWorkplaceMethod = "intimacyWorkplaceMethod";

    public static final String updateKeyboardNetworkHeader = "updateKeyboardNetworkHeader";

    public static final String updateKeyboardUserData = "updateKeyboardUserData";

    public static final String updateKeyboardData = "updateKeyboardData";

    public static final String updateMyKeyboardData = "updateMyKeyboardData";

    public static final String keyboardOrientation = "keyboardOrientation";

    /**
     * MainActivity registers handlers on these two channels; both names use the package name as a
     * prefix.
     */
    public static final String CHANNEL_INPUT_METHOD = "com.solrera.keyapp/input_method";
    public static final String CHANNEL_OVERLAY = "com.solrera.keyapp/overlay";
}
