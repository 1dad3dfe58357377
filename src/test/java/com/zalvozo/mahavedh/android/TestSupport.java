package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.entities.UserInfoBean;
import com.zalvozo.mahavedh.android.utils.Constants;
import com.zalvozo.mahavedh.android.utils.Utility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared steps of the tests: the phone as the app expects it, and users of the API server
 * stand-in (stubs/server), whose seed holds USER.
 */
public final class TestSupport {
    public static final String USER = "9876543210", PASSWORD = "field@123", IMEI = "358240051111110";

    private TestSupport() {
    }

    /** Storage mounted, AsyncTasks run at once, and the given device ids in the two SIM slots. */
    public static void phone(String imei1, String imei2) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(0, imei1);
        shadowOf(telephony).setDeviceId(1, imei2);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The preferences that LoginActivity leaves after a successful login. */
    public static void loggedIn(String userName) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("USERNAME", userName)
                .putString(Constants.LAST_ONLINE_AUTHENTICATION_TIME, Utility.getCurrentDateTime24Hour()).commit();
    }

    /** A mobile number that nobody has registered with the stand-in yet. */
    public static String newMobile() {
        return String.format("7%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /** Registers a new user with the stand-in through the app's API; returns its user name. */
    public static String register(String password, String imei) {
        UserInfoBean bean = new UserInfoBean();
        bean.setMobile(newMobile());
        bean.setPassword(password);
        bean.setImei(imei);
        bean.setFirst_name("Test");
        String reply = ApiManager.userRegisteration(bean);
        assertTrue(reply, reply.startsWith("SUCCESS"));
        return bean.getMobile();
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert shown last, or null when none was shown. */
    public static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }
}
