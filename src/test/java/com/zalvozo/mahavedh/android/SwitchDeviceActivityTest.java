package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.zalvozo.mahavedh.android.activities.LoginActivity;
import com.zalvozo.mahavedh.android.activities.SwitchDeviceActivity;
import com.zalvozo.mahavedh.android.api.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchDeviceActivityTest {
    private static final String OLD_IMEI = "358240052222220", NEW_IMEI = "358240053333330";
    private ActivityController<SwitchDeviceActivity> controller;
    private SwitchDeviceActivity activity;

    private String change(String userName, String password, String mobile, String reason) {
        controller = Robolectric.buildActivity(SwitchDeviceActivity.class).setup();
        activity = controller.get();
        int[] ids = {R.id.txt_user_name, R.id.txt_password, R.id.txt_mobile_no, R.id.txt_change_reason};
        String[] texts = {userName, password, mobile, reason};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
        activity.findViewById(R.id.btn_change).performClick();
        TestSupport.idle();
        return TestSupport.alertMessage();
    }

    @Test
    public void switchedUserLogsInOnlyFromTheNewDevice() {
        String user = TestSupport.register("pass@1", OLD_IMEI);
        TestSupport.phone(NEW_IMEI, null);
        assertEquals("Device changed for user " + user, change(user, "pass@1", user, "New phone"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.txt_password)).setText("pass@1");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.idle();
        assertEquals("SUCCESS::User Authenticated", TestSupport.alertMessage());
        assertFalse(ApiManager.userAuthentication(user, "pass@1", OLD_IMEI, null, "1.0", null, login)
                .startsWith("SUCCESS"));
    }

    @Test
    public void replyAfterTheScreenIsGoneShowsNothing() {
        String user = TestSupport.register("pass@1", OLD_IMEI);
        TestSupport.phone(NEW_IMEI, null);
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        change(user, "pass@1", user, "New phone");
        controller.destroy();
        executor.runAll();
        TestSupport.idle();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(last instanceof ProgressDialog);
        assertFalse(last.isShowing());
    }

    @Test
    public void emptyFieldOrShortMobileSendsNothing() {
        TestSupport.phone(NEW_IMEI, null);
        String user = TestSupport.newMobile();
        assertNull(change(user, "pass@1", user, ""));
        assertEquals("Please fill required fields: Reason for change", ShadowToast.getTextOfLatestToast());
        assertNull(change(user, "pass@1", "987654321", "New phone"));
        assertEquals("Mobile No must be at-least of 10 digit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheReplyAndStays() {
        String user = TestSupport.register("pass@1", OLD_IMEI);
        TestSupport.phone(NEW_IMEI, null);
        assertEquals("FAILURE::User name, password and mobile number do not match",
                change(user, "wrong", user, "New phone"));
        assertFalse(activity.isFinishing());
    }
}
