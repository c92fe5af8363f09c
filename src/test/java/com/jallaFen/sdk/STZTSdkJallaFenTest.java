/*
 * Robolectric tests for the STZTSdkJallaFen adapter. setUp puts a recording MCApi subclass into
 * MCApiFactory by reflection and installs a listener that turns every callback into a string. It
 * then builds a fresh adapter and runs initSDK. The init reports are copied aside and results is
 * cleared, so each test asserts only on what its own calls produce, in order.
 */
package com.jallaFen.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jallaFen.sdk.bean.PayParams;
import com.jallaFen.sdk.bean.UserExtraData;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPSDKInitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApi;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.RoleInfo;
import com.mchsdk.open.UploadRoleCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class STZTSdkJallaFenTest {

    /** The channel stand-in, recording what the adapter hands it; only this test can make it pay. */
    static class Channel extends MCApi {
        /**
         * Whether the logout callback was already registered when init ran, which lets the test
         * check the order of registration.
         */
        boolean listenersBeforeInit;
        boolean floatingStopped;
        /**
         * Off by default, so pay falls through to the base class, which answers "-1"; when set,
         * pay answers "0".
         */
        boolean paid;
        GPUserResult login;
        LogoutCallback logoutCallback;
        OrderInfo order;
        RoleInfo role;

        @Override
        public void init(Activity activity, boolean isLandscape, IGPSDKInitObsv initObsv) {
            listenersBeforeInit = logoutCallback != null;
            super.init(activity, isLandscape, initObsv);
        }

        @Override
        public void setLoginCallback(IGPUserObsv loginCallback) {
            // Wraps the adapter's callback so the login result is kept before it is passed on;
            // tests compare uid, token and extra_param against it.
            super.setLoginCallback(result -> {
                login = result;
                loginCallback.onFinish(result);
            });
        }

        @Override
        public void initLogoutCallback(LogoutCallback logoutCallback) {
            this.logoutCallback = logoutCallback;
            super.initLogoutCallback(logoutCallback);
        }

        /**
         * Only records the call; channel logout and confirmed exit must both trigger it.
         */
        @Override
        public void stopFloating(Activity activity) {
            floatingStopped = true;
        }

        @Override
        public void pay(Activity activity, OrderInfo orderInfo, PayCallback payCallback) {
            order = orderInfo;
            if (paid) {
                payCallback.callback("0");
            } else {
                super.pay(activity, orderInfo, payCallback);
            }
        }

        @Override
        public void uploadRole(RoleInfo roleInfo, UploadRoleCallBack callBack) {
            role = roleInfo;
            super.uploadRole(roleInfo, callBack);
        }
    }

    /**
     * Code 8 with the message the adapter reports after a confirmed logout.
     */
    private static final String LOGGED_OUT = "8 stzt sdk logout success";
    private final Channel channel = new Channel();
    /**
     * Every listener call in arrival order, as "code msg" or as an event word; always compared as
     * a whole list.
     */
    private final List<String> results = new ArrayList<>();
    private List<String> initResults;
    private String[] operations;
    private Activity activity;
    private JallaFenChannelSdk sdk;

    @Before
    public void setUp() throws Exception {
        // Replaces the factory's private static field, so getMCApi hands this recorder to the
        // adapter; the field name must match MCApiFactory exactly.
        Field api = MCApiFactory.class.getDeclaredField("mcApi");
        api.setAccessible(true);
        api.set(null, channel);
        JallaFenSdk.getInstance().setSDKListener(new JallaFenSdkListener() {
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }

            public void onInitResult(InitResult result) {
                results.add("init " + result.isSupportSwitchAccount());
            }

            public void onLoginResult(Map<String, String> result) {
                results.add("login " + result.get("uid") + " " + result.get("token"));
            }

            public void onLogout() {
                results.add("logout");
            }

            public void onPayResult(PayResult result) {
                results.add("pay");
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset so getInstance cannot hand back an adapter stored by an earlier test with its old
        // activity.
        JallaFenChannelSdk.instance = null;
        sdk = STZTSdkJallaFen.getInstance();
        operations = sdk.initSDK(activity, new SDKParams());
        // Copied before clearing, so init's two reports stay checkable while every test starts
        // from an empty list.
        initResults = new ArrayList<>(results);
        results.clear();
    }

    @Test
    public void initRegistersListenersThenReportsSuccess() {
        // Init must register the logout callback first, then report code 1 and a false
        // switch-account flag.
        assertTrue(channel.listenersBeforeInit);
        assertEquals(List.of("1 stzt sdk init success", "init false"), initResults);
        assertArrayEquals(new String[]{"login", "logout", "exit", "submitExtraData"}, operations);
    }

    @Test
    public void loginReportsTheChannelsUser() {
        sdk.login();
        assertEquals(List.of("login " + channel.login.getAccountNo() + " " + channel.login.getToken()), results);
    }

    @Test
    public void logoutIsReportedOnceTheChannelConfirms() {
        sdk.logout();
        assertEquals(List.of(LOGGED_OUT, "logout"), results);
    }

    @Test
    public void channelLogoutCountsOnlyOnOne() {
        // A result of "0" is ignored; only "1" counts, which stops the floating view and reports
        // code 8 and then logout.
        channel.logoutCallback.logoutResult("0");
        assertEquals(List.of(), results);
        channel.logoutCallback.logoutResult("1");
        assertTrue(channel.floatingStopped);
        assertEquals(List.of(LOGGED_OUT, "logout"), results);
    }

    @Test
    public void exitEndsTheGameOnlyOnConfirm() {
        // Cancel answers the exit dialog with code 2, so the activity must keep running.
        sdk.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        sdk.exit();
        SecurityManager previous = System.getSecurityManager();
        // A manager that allows everything but exit turns System.exit into a catchable exception,
        // so the test can read status 0 while the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that installing this manager and restoring the previous one are not
            // refused by the default permission check.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The exit runs in a task posted to the main looper, so it surfaces when the looper is
            // idled, not during the click.
            SecurityException exit = assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally, so a failed assertion cannot leave exit blocked for later
            // tests.
            System.setSecurityManager(previous);
        }
        // These must both happen before System.exit, since its exception stops everything after it
        // in the adapter.
        assertTrue(channel.floatingStopped);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payReportsOnlyAPaidOrder() {
        PayParams params = new PayParams();
        params.setPrice("12.5");
        params.setOrderID("order-7");
        // Logs in first, so the order can carry the login's extra_param.
        sdk.login();
        results.clear();

        sdk.pay(params);
        assertEquals(List.of(), results);

        // With paid set, the recorder answers "0", which is reported as code 10 and then pay; 12.5
        // becomes 1250 cents.
        channel.paid = true;
        sdk.pay(params);
        assertEquals(List.of("10 stzt sdk pay success", "pay"), results);
        assertEquals(1250, channel.order.getAmount());
        assertEquals("order-7", channel.order.getExtendInfo());
        assertEquals(channel.login.getExtra_param(), channel.order.getExtra_param());
    }

    @Test
    public void submitExtraDataUploadsTheRole() {
        UserExtraData data = new UserExtraData();
        data.setServerID("s1");
        data.setServerName("North");
        data.setRoleID("r9");
        data.setRoleName("Ann");
        data.setRoleLevel("30");
        data.setPower("4500");
        data.setPartyName("Wolves");
        assertTrue(sdk.submitExtraData(data));
        RoleInfo role = channel.role;
        // power becomes the role's combat value and partyName its reserve field; the other fields
        // map by name.
        assertEquals(List.of("s1", "North", "r9", "Ann", "30", "4500", "Wolves"), List.of(role.getServerId(), role.getServerName(),
                role.getRoleId(), role.getRoleName(), role.getRoleLevel(), role.getRoleCombat(), role.getPlayerReserve()));
    }

    @Test
    public void offlineCallsReportNoNetworkAndReachNoChannel() {
        // With no active network, each call must report code 0 and never reach the channel, yet
        // submitExtraData still returns true.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        sdk.login();
        sdk.pay(new PayParams());
        assertTrue(sdk.submitExtraData(new UserExtraData()));
        assertEquals(Collections.nCopies(3, "0 The network now is unavailable"), results);
        assertNull(channel.login);
        assertNull(channel.order);
        assertNull(channel.role);
    }

    @Test
    public void parseToCentsConvertsAmounts() {
        STZTSdkJallaFen adapter = (STZTSdkJallaFen) sdk;
        // Decimal strings become whole cents: surrounding spaces are trimmed and the sign is kept,
        // and 21474836.47 is exactly Integer.MAX_VALUE, 2147483647.
        assertEquals(1250, adapter.parseToCents("12.5"));
        assertEquals(1, adapter.parseToCents(" 0.01 "));
        assertEquals(-300, adapter.parseToCents("-3"));
        assertEquals(Integer.MAX_VALUE, adapter.parseToCents("21474836.47"));
    }

    @Test
    public void parseToCentsRejectsBadAmounts() {
        STZTSdkJallaFen adapter = (STZTSdkJallaFen) sdk;
        // Three fraction digits, a missing integer part and a trailing dot are malformed. Blank
        // and null raise IllegalArgumentException instead. 21474837 would be 2147483700 cents,
        // above the int range, so it overflows.
        for (String amount : new String[]{"1.234", ".5", "1."}) {
            assertThrows(NumberFormatException.class, () -> adapter.parseToCents(amount));
        }
        assertThrows(IllegalArgumentException.class, () -> adapter.parseToCents(" "));
        assertThrows(IllegalArgumentException.class, () -> adapter.parseToCents(null));
        assertThrows(ArithmeticException.class, () -> adapter.parseToCents("21474837"));
    }

    @Test
    public void adultAndIdentityFollowTheBaseFields() {
        // Both start false and follow the base fields directly, with an age of 18 counting as
        // adult.
        assertFalse(sdk.isAudlt());
        assertFalse(sdk.isIdentify());
        sdk.playerAge = 18;
        sdk.isRealName = true;
        assertTrue(sdk.isAudlt());
        assertTrue(sdk.isIdentify());
    }
}
