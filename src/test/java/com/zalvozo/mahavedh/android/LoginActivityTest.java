/*
 * Drives the login screen in Robolectric with the phone reporting TestSupport.IMEI. A good login
 * stores the user name and a timestamp in the default preferences, and later screens show the
 * user. A wrong password or an empty field stores nothing. Pending tasks refuse to open before
 * login, and each menu button starts its own screen once logged in.
 */
package com.zalvozo.mahavedh.android;

import static com.zalvozo.mahavedh.android.TestSupport.PASSWORD;
import static com.zalvozo.mahavedh.android.TestSupport.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvozo.mahavedh.android.activities.AboutUsActivity;
import com.zalvozo.mahavedh.android.activities.LoginActivity;
import com.zalvozo.mahavedh.android.activities.PendingTaskActivity;
import com.zalvozo.mahavedh.android.activities.SignupActivity;
import com.zalvozo.mahavedh.android.activities.SummaryActivity;
import com.zalvozo.mahavedh.android.activities.SwitchDeviceActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.phone(TestSupport.IMEI, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.context());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types both fields, clicks login, lets the background work finish, and returns the text of
     * the alert shown, or null when no alert appeared.
     */
    private String login(String userName, String password) {
        ((EditText) activity.findViewById(R.id.txt_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.txt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.idle();
        return TestSupport.alertMessage();
    }

    @Test
    public void loginStoresTheUser() {
        // The alert shows the reply without the trailing newline that ApiManager returns.
        assertEquals("SUCCESS::User Authenticated", login(USER, PASSWORD));
        assertEquals(USER, prefs.getString("USERNAME", null));
        // Only the length is checked; 19 characters fits a timestamp such as 2026-01-01 12:30:45.
        assertEquals(19, prefs.getString("lastOnlineAuthenticationTime", "").length());
        // Both screens must show the stored user after a fresh setup.
        for (Class<? extends Activity> screen : Arrays.asList(PendingTaskActivity.class, SummaryActivity.class)) {
            TextView shown = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.login_text);
            assertEquals("Login as: " + USER, shown.getText().toString());
        }
    }

    @Test
    public void wrongPasswordStoresNothingAndShowsTheReason() {
        assertEquals("FAILURE::Invalid user name or password", login(USER, "wrong"));
        assertNull(prefs.getString("USERNAME", null));
    }

    @Test
    public void emptyFieldShowsToast() {
        // An empty password is caught before any request, so no alert appears and a toast names
        // the problem.
        assertNull(login(USER, ""));
        assertEquals("Please fill required fields", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("USERNAME", null));
    }

    @Test
    public void pendingTasksBeforeLoginOpensNothing() {
        activity.findViewById(R.id.btn_pending).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please login first", TestSupport.alertMessage());
    }

    @Test
    public void menuButtonsStartTheirScreensAfterLogin() {
        login(USER, PASSWORD);
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i.
        int[] buttons = {R.id.btn_signup, R.id.btn_switch_device, R.id.btn_pending, R.id.btn_summary, R.id.btn_about_us};
        Class<?>[] screens = {SignupActivity.class, SwitchDeviceActivity.class, PendingTaskActivity.class,
                SummaryActivity.class, AboutUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // one its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
