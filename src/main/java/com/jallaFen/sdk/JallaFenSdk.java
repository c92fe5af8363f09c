/*
 * Process-wide relay from the channel adapter to the game. The adapter calls the on* methods, and
 * each one is passed on unchanged to the last listener set. Thin wrappers over Android's Log are
 * included.
 */
package com.jallaFen.sdk;

import android.util.Log;

import java.util.Map;

/**
 * Hands the channel's results on to the listener that the game sets.
 */
public class JallaFenSdk {
    private static JallaFenSdk instance;

    /**
     * Only one listener is held: a later setSDKListener replaces it, and null silences every
     * callback.
     */
    private JallaFenSdkListener listener;

    public static JallaFenSdk getInstance() {
        if (instance == null) {
            instance = new JallaFenSdk();
        }
        return instance;
    }

    public void setSDKListener(JallaFenSdkListener listener) {
        this.listener = listener;
    }

    // Results that come before the game sets its listener reach nobody.
    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onInitResult(InitResult result) {
        if (listener != null) {
            listener.onInitResult(result);
        }
    }

    /**
     * The map is passed on as is; the test reads the keys uid and token from it.
     */
    public void onLoginResult(Map<String, String> result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onPayResult(PayResult result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public static void dLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void wLog(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void eLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
