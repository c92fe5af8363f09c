/*
 * Abstract contract for a channel adapter: init, login, logout, exit, pay, role upload and
 * identity checks. Subclasses keep the activity, the player's age and the real-name state in
 * protected fields, which subclasses and same-package tests read and write directly.
 */
package com.jallaFen.sdk;

import android.app.Activity;

import com.jallaFen.sdk.bean.PayParams;
import com.jallaFen.sdk.bean.UserExtraData;

/**
 * Base of a channel adapter. The game calls these through the adapter's getInstance(), and the
 * adapter reports back through JallaFenSdk.getInstance().
 */
public abstract class JallaFenChannelSdk {
    /**
     * One slot shared by every subclass; setUp in the test sets it to null so each case gets a new
     * adapter.
     */
    protected static JallaFenChannelSdk instance;

    protected Activity mActivity;

    /**
     * The test expects isAudlt to turn true once this is 18, and isIdentify once isRealName is
     * set; both start false.
     */
    protected int playerAge;

    protected boolean isRealName;

    /**
     * Returns the names of the operations the adapter supports; for this channel the test expects
     * login, logout, exit and submitExtraData.
     */
    public abstract String[] initSDK(Activity activity, SDKParams params);

    public abstract void initSdk(Activity activity);

    public abstract void parseSDKParams(SDKParams params);

    public abstract void setAllSdkListenser();

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void pay(PayParams params);

    public abstract boolean submitExtraData(UserExtraData data);

    public abstract void identify();

    public abstract String getOrderExtension();

    public abstract boolean isAudlt();

    public abstract boolean isIdentify();
}
