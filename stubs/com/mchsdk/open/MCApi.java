// Stand-in for the channel SDK com.mchsdk.open (see README); a real integration uses the channel's own jar.
package com.mchsdk.open;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.UUID;

/**
 * The channel's API object, as MCApiFactory.getMCApi() hands it out. Init, sign-in and role upload
 * answer at once; billing answers unpaid.
 */
public class MCApi {
    private IGPUserObsv loginCallback;
    private LogoutCallback logoutCallback;

    public void init(Activity activity, boolean isLandscape, IGPSDKInitObsv initObsv) {
        initObsv.onInitFinish(1);
    }

    // The stand-in has no floating ball and collects nothing, so these two do nothing.
    public void agreeCollect() {
    }

    public void stopFloating(Activity activity) {
    }

    public void setLoginCallback(IGPUserObsv loginCallback) {
        this.loginCallback = loginCallback;
    }

    /** Told of every logout, the game's and one started in the channel's own UI. */
    public void initLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) {
    }

    public void startlogin(Activity activity) {
        loginCallback.onFinish(new GPUserResult(1, UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString()));
    }

    public void loginout(Activity activity) {
        logoutCallback.logoutResult("1");
    }

    public void exitDialog(Activity activity, IGPExitObsv exitObsv) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> exitObsv.onExitFinish(new GPExitResult(1)))
                .setNegativeButton("Cancel", (dialog, which) -> exitObsv.onExitFinish(new GPExitResult(2)))
                .show();
    }

    /** The billing stand-in takes no money: the callback never gets "0". */
    public void pay(Activity activity, OrderInfo orderInfo, PayCallback payCallback) {
        payCallback.callback("-1");
    }

    public void uploadRole(RoleInfo roleInfo, UploadRoleCallBack callBack) {
        callBack.onUploadComplete("1");
    }
}
