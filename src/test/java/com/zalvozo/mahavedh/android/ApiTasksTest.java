/*
 * Tests the background tasks and ApiManager calls that reach the test API server: the OTP task's
 * listener result online and offline, the form task's stored JSON as read by the Utility parsers,
 * account closing, and registration from user details. Each test starts with the phone reporting
 * TestSupport.IMEI, while the account tests register and authenticate with a second IMEI instead.
 */
package com.zalvozo.mahavedh.android;

import static com.zalvozo.mahavedh.android.TestSupport.IMEI;
import static com.zalvozo.mahavedh.android.TestSupport.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.logic.UserFormDetails;
import com.zalvozo.mahavedh.android.tasks.GetFormByUserTask;
import com.zalvozo.mahavedh.android.tasks.GetOTPTask;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTasksTest {
    private static final String IMEI2 = "358240059999990";

    @Before
    public void setUp() {
        TestSupport.phone(IMEI, null);
    }

    /**
     * Runs GetOTPTask for a fresh mobile number and returns what its listener got. The one-element
     * array lets the lambda store the value, and idle lets the task finish and call back before
     * the value is read; the result stays null if the listener is never called.
     */
    private String otp() {
        String[] got = new String[1];
        GetOTPTask task = new GetOTPTask();
        task.setOTPReceivedListener(value -> got[0] = value);
        task.execute("user", "formid", "key", TestSupport.newMobile());
        TestSupport.idle();
        return got[0];
    }

    @Test
    public void otpTaskGetsTheOtpOrZeroWhenOffline() {
        assertTrue(otp().matches("\\d{6}"));
        Context context = TestSupport.context();
        // Removing the active network makes the task report 0 instead of a six-digit code.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("0", otp());
    }

    @Test
    public void formTaskStoresTheUsersFormsForTheParsers() {
        TestSupport.loggedIn(USER);
        new GetFormByUserTask().execute();
        TestSupport.idle();
        // The task stores the forms JSON under userFormJson in the default preferences, and each
        // parser below reads that same string.
        String json = PreferenceManager.getDefaultSharedPreferences(TestSupport.context()).getString("userFormJson", null);
        List<String> ids = Arrays.asList("cce_kharif_2026", "crop_info_2026", "farm_pond_2026");
        assertEquals(ids, Utility.getUserFormIdsFromJson(json));
        // Ids are single-quoted and joined by commas, in the same order as the list.
        assertEquals("'cce_kharif_2026','crop_info_2026','farm_pond_2026'", Utility.getUserFormIdsStringFromJson(json));
        assertEquals("http://data.example/master/crop_info_2026.csv", Utility.getUserFormMapFromJson(json).get(ids.get(1)));
        assertEquals(3, Utility.getUserFormMapFromJson(json).size());
        // Index 2 is the third form; its getters give the id, name, version, valid-from and
        // valid-to.
        UserFormDetails form = Utility.getUserFormListFromJson(json).get(2);
        assertEquals(Arrays.asList("farm_pond_2026", "Farm Pond Survey 2026", "2", "2026-01-01", "2026-12-31"),
                Arrays.asList(form.getFormID(), form.getFormName(), form.getFormVersion(), form.getValidFrom(), form.getValidTo()));
    }

    private static String auth(String user, String password) {
        return ApiManager.userAuthentication(user, password, IMEI2, null, "1.0", null, TestSupport.context());
    }

    @Test
    public void closeAccountRemovesTheUser() {
        String user = TestSupport.register("pw", IMEI2);
        assertTrue(ApiManager.closeAccount(user, IMEI2, null, "done", "Pixel", "1.0", "15").startsWith("SUCCESS"));
        assertTrue(auth(user, "pw").startsWith("FAILURE"));
    }

    @Test
    public void registrationByDetailsCreatesTheUser() {
        String mobile = TestSupport.newMobile();
        assertTrue(ApiManager.userRegisteration(mobile, "Asha", "Ram", "Maharashtra", "Pune", "Haveli", IMEI2, "",
                "Pixel", "15").startsWith("SUCCESS"));
        assertTrue(auth(mobile, "").startsWith("SUCCESS"));
        assertNotNull(ApiManager.getStatesList());
    }
}
