/*
 * Per-event callbacks plus onResult for numbered status messages, such as 1 after init, 8 after
 * logout and 10 after pay.
 */
package com.jallaFen.sdk;

import java.util.Map;

/**
 * The game's side: it hears every result of the channel through this.
 */
public interface JallaFenSdkListener {
    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(Map<String, String> result);

    void onLogout();

    void onPayResult(PayResult result);
}
