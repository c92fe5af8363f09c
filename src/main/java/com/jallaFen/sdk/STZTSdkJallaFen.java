/*
 * Adapts the generic channel calls to the MCApiFactory SDK. initSDK stores the activity and
 * params, registers the login, logout and real-name listeners, then starts the channel init, whose
 * callback reports code 1 to JallaFenSdk. Login, logout and exit only start channel flows, and
 * their outcomes arrive later through the registered listeners or the exit callback. The login
 * listener stores extra_param, which pay copies into each order, so a pay made before any
 * successful login sends null there. The network checks in login, pay and submitExtraData report
 * code 0 and stop early.
 */
package com.jallaFen.sdk;

import android.app.Activity;
import android.util.Log;

import com.jallaFen.sdk.bean.PayParams;
import com.jallaFen.sdk.bean.UserExtraData;
import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPSDKInitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.RealNameAuthenticationCallback;
import com.mchsdk.open.RoleInfo;
import com.mchsdk.open.UploadRoleCallBack;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Channel adapter that maps the JallaFenChannelSdk calls onto MCApiFactory.getMCApi() and passes the
 * results back through JallaFenSdk.getInstance().
 */
public class STZTSdkJallaFen extends JallaFenChannelSdk {
    private final static String TAG = "stzt Sdk";

    /**
     * Set by parseSDKParams during initSDK; the params arguments of initSDK and pay shadow this
     * field.
     */
    private SDKParams params;

    /**
     * Captured from the latest successful login result and copied into every OrderInfo built by
     * pay; null until a login succeeds.
     */
    private String extra_param;


    /**
     * Lazily creates the adapter in the inherited static instance field and returns that same
     * object on later calls.
     */
    public static JallaFenChannelSdk getInstance() {
        if (instance == null) {
            instance = new STZTSdkJallaFen();
        }
        return instance;
    }

    @Override
    public void identify() {

    }

    @Override
    public String getOrderExtension() {
        return null;
    }

    @Override
    public void exit() {
        JallaFenSdk.wLog(TAG, "exit start");

        // The result arrives asynchronously: code 0 means the dialog could not be shown, 1 means
        // the player confirmed exit, and 2 or any other code does nothing, so the game keeps
        // running.
        MCApiFactory.getMCApi().exitDialog(mActivity,new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                switch (gpExitResult.mResultCode) {
                    case 0:
                        //调用退出弹窗失败
                        Log.e(TAG,"退出回调:调用退出弹窗失败");
                        break;
                    case 1:
                        Log.i(TAG,"退出回调:点击了退出程序确认弹窗中确定按钮");
                        //关闭悬浮球
                        MCApiFactory.getMCApi().stopFloating(mActivity);
                        // The floating ball is stopped first, then the activity finishes and
                        // System.exit(0) ends the process outright instead of waiting for the
                        // activity to be destroyed.
                        mActivity.finish();
                        System.exit(0);
                        break;
                    case 2:
                        break;
                }
            }
        });
    }


    @Override
    public String[] initSDK(Activity activity, SDKParams params) {
        JallaFenSdk.dLog(TAG, "initSDK();");

        // Stored before initSdk runs because the listeners and every later channel call use
        // mActivity.
        mActivity = activity;

        // 保存 SDKParams
        parseSDKParams(params);

        initSdk(activity);

        // Tells the caller which features this channel handles.
        return new String[]{"login", "logout", "exit", "submitExtraData"};

    }


    @Override
    public void initSdk(Activity activity) {
        // Listeners are registered before init so that any callback the channel raises after init
        // already has a handler.
        setAllSdkListenser();

        MCApiFactory.getMCApi().init(activity, true, new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(int status) {
                // The init status is never checked. Collection consent and the success report
                // are sent for every value.
                MCApiFactory.getMCApi().agreeCollect();

            JallaFenSdk.getInstance().onResult(1, "stzt sdk init success");

            JallaFenSdk.getInstance().onInitResult(new InitResult(false));

                JallaFenSdk.wLog(TAG, "stzt sdk init success");

            }
        });

    }

    @Override
    public boolean isAudlt() {
        // An age of exactly 18 counts as adult; 17 does not.
        return playerAge >= 18;
    }

    @Override
    public boolean isIdentify() {
        return isRealName;
    }


    @Override
    public void login() {
        JallaFenSdk.wLog(TAG, "login start");

        // Without a network the login is refused up front with result code 0 instead of opening
        // the channel login screen.
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            Log.e(TAG, "请检查当前的网络是否正常");
            JallaFenSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // Only starts the channel login UI; uid, token and extra_param are delivered later to the
        // IGPUserObsv set in setAllSdkListenser.
        MCApiFactory.getMCApi().startlogin(mActivity);
    }


    @Override
    public void logout() {
        Log.d(TAG, "logout");
        // Code 8 and onLogout are reported by the LogoutCallback once the channel confirms.
        MCApiFactory.getMCApi().loginout(mActivity);
    }


    @Override
    public void parseSDKParams(SDKParams params) {
        this.params = params;

    }

    /**
     * Converts a decimal amount string to integer cents with BigDecimal, so no floating-point
     * rounding occurs: "12.5" becomes 1250, "-3" becomes -300, "12.345" fails the pattern, and
     * "21474836.48" gives 2147483648, which exceeds int and throws ArithmeticException. Null or
     * blank input throws IllegalArgumentException.
     */
    public int parseToCents(String amount) throws NumberFormatException {
        if (amount == null || amount.trim().isEmpty()) {
            throw new IllegalArgumentException("金额字符串不能为空");
        }

        // 去除前后空格
        String trimmed = amount.trim();

        // 支持整数或最多两位小数的格式
        if (!trimmed.matches("-?\\d+(\\.\\d{1,2})?")) {
            // Accepts an optional minus sign, digits and at most two fraction digits; forms such
            // as ".5", "5." or "1e3" are rejected here.
            throw new NumberFormatException("无效的金额格式: " + amount);
        }

        BigDecimal decimal = new BigDecimal(trimmed);
        BigDecimal multiplied = decimal.multiply(new BigDecimal("100"));

        // 检查是否在 int 范围内
        try {
            // With at most two decimals, the product by 100 never has a fraction, so intValueExact
            // can fail only on int overflow.
            return multiplied.intValueExact();
        } catch (ArithmeticException e) {
            throw new ArithmeticException("金额超出int范围: " + amount);
        }
    }


    @Override
    public void pay(PayParams params) {
        JallaFenSdk.wLog("pay start", "原始参数："+params.toString());
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            JallaFenSdk.eLog(TAG, "请检查当前的网络是否正常");
            JallaFenSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // A malformed price is only logged, and no order is built.
        int priceInCents;
        try {
            priceInCents = parseToCents(params.getPrice());
        } catch (IllegalArgumentException | ArithmeticException e) {
            JallaFenSdk.eLog(TAG, e.getMessage());
            return;
        }
        // The game's order id goes into the extend info field, and the extra_param captured at
        // login goes into extra_param.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductName(params.getProductName());
        orderInfo.setProductDesc(params.getProductDesc());
        orderInfo.setAmount(priceInCents);
        orderInfo.setServerName(params.getServerName());
        orderInfo.setGameServerId(params.getServerId());
        orderInfo.setRoleName(params.getRoleName());
        orderInfo.setRoleId(params.getRoleId());
        orderInfo.setRoleLevel(params.getRoleLevel());
        orderInfo.setGoodsReserve("其它信息");
        orderInfo.setExtra_param(extra_param);
        orderInfo.setExtendInfo(params.getOrderID());

        MCApiFactory.getMCApi().pay(
                mActivity,
                orderInfo,
                new PayCallback() {
                    @Override
                    public void callback(String code) {
                        // Only code "0" counts as success and is reported as result 10 followed by
                        // onPayResult; other codes are only logged.
                        if("0".equals(code)){
                            Log.i(TAG,"sdk支付回调：支付成功");

                            JallaFenSdk.getInstance().onResult(10,"stzt sdk pay success");

                            JallaFenSdk.getInstance().onPayResult(new PayResult());

                            JallaFenSdk.wLog(TAG, "stzt sdk pay success");
                        } else {
                            Log.e(TAG,"sdk支付回调：支付失败");
                        }
                    }
                }
        );
    }

    @Override
    public void setAllSdkListenser() {
        MCApiFactory.getMCApi().setLoginCallback(new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                // Code 1 is success and forwards uid and token to JallaFenSdk; -1 is logged; any
                // other code is ignored.
                switch (gpUserResult.getmErrCode()){
                    case 1:
                        final String uid = gpUserResult.getAccountNo();
                        final String token = gpUserResult.getToken();
                        extra_param = gpUserResult.getExtra_param();

                        // Double-brace initialisation creates an anonymous HashMap subclass that
                        // captures the final uid and token locals.
                        HashMap<String, String> loginResult = new HashMap<String, String>(){{
                            put("uid", uid);
                            put("token", token);
                        }};

                        JallaFenSdk.getInstance().onLoginResult(loginResult);

                        break;
                    case -1:
                        Log.e(TAG,"sdk登录回调：登录失败");
                        break;
                }
            }
        });

        MCApiFactory.getMCApi().initLogoutCallback(new LogoutCallback() {
            @Override
            public void logoutResult(String result) {
                // Logout counts as done only on result "1"; then the floating ball is hidden, code
                // 8 is reported and onLogout is called.
                if("1".equals(result)){
                    Log.i(TAG,"sdk注销回调：注销成功");
                    //关闭悬浮球
                    MCApiFactory.getMCApi().stopFloating(mActivity);

                    JallaFenSdk.getInstance().onResult(8, "stzt sdk logout success");

                    JallaFenSdk.getInstance().onLogout();
                } else {
                    Log.e(TAG,"sdk注销回调：注销失败");
                }
            }
        });

        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(new RealNameAuthenticationCallback() {
            @Override
            public void authenticationResult(AuthenticationResult authenticationResult) {

            }
        });
    }

    @Override
    public boolean submitExtraData(UserExtraData data) {
        JallaFenSdk.wLog("submitExtraData()", data.toString());
        // An offline submission still returns true after reporting code 0, the same value as a
        // sent upload.
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            JallaFenSdk.eLog(TAG, "请检查当前网络是否正常");
            JallaFenSdk.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerId(data.getServerID());
        roleInfo.setServerName(data.getServerName());
        roleInfo.setRoleName(data.getRoleName());
        roleInfo.setRoleId(data.getRoleID());
        roleInfo.setRoleLevel(data.getRoleLevel());
        roleInfo.setRoleCombat(data.getPower());
        roleInfo.setPlayerReserve(data.getPartyName());

        // The upload outcome is ignored; true is returned as soon as the request is handed to the
        // channel.
        MCApiFactory.getMCApi().uploadRole(roleInfo, new UploadRoleCallBack() {
            @Override
            public void onUploadComplete(String result) {
            }
        });

        return true;
    }

}
