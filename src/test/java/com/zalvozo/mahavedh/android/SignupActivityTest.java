/*
 * Tests the sign-up screen opened from the login screen's sign-up button, with the phone reporting
 * a fixed IMEI. Helpers fill the form, pick spinner entries, feed pictures back as activity
 * results, and ask the test server what it stored for a mobile number. The tests cover a full
 * sign-up carrying the push token and two pictures followed by a login, a camera file that cannot
 * be read, mismatched passwords, and an already registered mobile number.
 */
package com.zalvozo.mahavedh.android;

import static com.zalvozo.mahavedh.android.TestSupport.USER;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.iid.InstanceID;
import com.zalvozo.mahavedh.android.activities.LoginActivity;
import com.zalvozo.mahavedh.android.activities.SignupActivity;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.receivers.GCMRegistrationIntentServices;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignupActivityTest {
    private static final String IMEI1 = "358240059999990";
    private LoginActivity login;
    private SignupActivity activity;

    @Before
    public void setUp() {
        TestSupport.phone(IMEI1, null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_signup).performClick();
        // The sign-up screen is built from the intent the login button started, as it would be
        // launched on a device; idling lets any startup background work finish.
        activity = Robolectric.buildActivity(SignupActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        // The media provider, which scans the chooser's camera file Uri (target SDK 22), is absent here: a
        // stand-in leaves the Uri as it is.
        ContentProviderController.of(new SearchRecentSuggestionsProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // Returns an empty Bundle to any call, so a scan request made through the provider
                // gets a reply without content.
                return new Bundle();
            }
        }).create("media");
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String choose(int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // getPosition returns -1 when the item is absent; position 0 is rejected too, so an entry
        // past the first must be chosen.
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
        assertTrue(item, position > 0);
        spinner.setSelection(position);
        // Idling lets the selection's follow-up work finish before the choice is read back.
        TestSupport.idle();
        return spinner.getSelectedItem().toString();
    }

    private String signUp(String mobile, String password, String retype) {
        int[] ids = {R.id.txt_first_name, R.id.txt_last_name, R.id.designation, R.id.txt_address};
        for (int id : ids) {
            type(activity, id, "Field Staff");
        }
        type(activity, R.id.txt_mobile_no, mobile);
        type(activity, R.id.txt_email_id, "staff@example.com");
        type(activity, R.id.txt_signup_password, password);
        type(activity, R.id.txt_signup_retype_password, retype);
        // As the stored record shows, these three spinners supply the agency, the district and the
        // tehsil.
        choose(R.id.spin_id_proof_type, "Krishi Survey Agency");
        assertEquals("Ahmed Nagar", choose(R.id.spin_payment_type, "Ahmed Nagar"));
        assertEquals("Parner", choose(R.id.spin_district, "Parner"));
        activity.findViewById(R.id.btn_signup).performClick();
        TestSupport.idle();
        return TestSupport.alertMessage();
    }

    private File jpeg(String path) throws IOException {
        File file = new File(path);
        // Writes a 40 by 30 black JPEG with the desktop ImageIO encoder.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Picks a picture for the button's document; data is null for the camera. */
    private void picture(int button, Intent data, int image, String suffix) {
        activity.findViewById(button).performClick();
        // Returns RESULT_OK with the given data to the intent the button started. The screen then
        // saves the picture as IMEI1 plus the suffix in the KYC documents folder and shows it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertTrue(suffix, new File(Collect.getInstance().getKycDocsPath(), IMEI1 + suffix).isFile());
        assertNotNull(suffix, ((ImageView) activity.findViewById(image)).getDrawable());
    }

    /** What the stand-in stored for the user, decoded, or null when it has no such user. */
    private static String stored(String mobile) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/stub/user?USER=" + mobile).openConnection();
        // A 404 means no such user; otherwise the URL-encoded body is decoded as UTF-8.
        return c.getResponseCode() == 404 ? null : URLDecoder.decode(new String(c.getInputStream().readAllBytes(), UTF_8), UTF_8);
    }

    @Test
    public void newUserSignsUpWithPushTokenAndPicturesThenLogsIn() throws Exception {
        // The GCM registration service that was started is run by hand, and the token it obtained
        // is read to compare with what sign-up sends.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GCMRegistrationIntentServices.class, service).create().handleIntent();
        TestSupport.idle();
        String token = InstanceID.getInstance(TestSupport.context())
                .getToken(activity.getString(R.string.gcm_defaultSenderId), "GCM", null);

        // The camera writes its picture to TMPFILE_PATH, so that file is created before the self
        // photo is taken with null data.
        jpeg(Collect.TMPFILE_PATH);
        picture(R.id.btn_upload_self_photo, null, R.id.img_self, "_SELF.jpg");
        File picked = jpeg(TestSupport.context().getCacheDir() + "/id.jpg");
        picture(R.id.btn_upload_id_proof, new Intent().setData(Uri.fromFile(picked)), R.id.img_ID, "_ID.jpg");
        // The gallery file is still in place, so the screen copies it rather than moving it.
        assertTrue(picked.isFile());

        String mobile = TestSupport.newMobile();
        assertEquals("Registration successful. Your user name is " + mobile, signUp(mobile, "new@123", "new@123"));
        String user = stored(mobile);
        assertTrue(user, user.startsWith("agency=Krishi Survey Agency&state=Maharashtra&district=Ahmed Nagar&tehsil=Parner&"));
        assertTrue(user, user.contains("&firebase_id=" + token + "&"));
        // Clicking OK on the success alert must close the sign-up screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());

        // The login screen built in setUp then logs in with the new mobile number and password.
        type(login, R.id.txt_user_name, mobile);
        type(login, R.id.txt_password, "new@123");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.idle();
        assertEquals("SUCCESS::User Authenticated", TestSupport.alertMessage());
    }

    @Test
    public void unreadableCameraPictureIsNotSaved() throws Exception {
        // An empty file at the camera path cannot be decoded, so nothing is saved and a toast
        // reports the path.
        new FileOutputStream(Collect.TMPFILE_PATH).close();
        activity.findViewById(R.id.btn_upload_self_photo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertFalse(new File(Collect.getInstance().getKycDocsPath(), IMEI1 + "_SELF.jpg").exists());
        assertEquals(Collect.TMPFILE_PATH + " is failed to upload", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mismatchedPasswordsAreClearedAndNothingIsSent() throws Exception {
        String mobile = TestSupport.newMobile();
        // Mismatched passwords are caught on the device: no alert appears, a toast is shown, both
        // password fields are cleared, and the server has no record.
        assertNull(signUp(mobile, "new@123", "new@124"));
        assertEquals("Password does not match, Please enter password again", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.txt_signup_password)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.txt_signup_retype_password)).getText().toString());
        assertNull(stored(mobile));
    }

    @Test
    public void registeredMobileIsRefusedAndScreenStays() {
        // USER is already registered on the server, so the failure reply is shown and the screen
        // stays open.
        assertEquals("FAILURE::Mobile number " + USER + " is already registered", signUp(USER, "new@123", "new@123"));
        assertFalse(activity.isFinishing());
    }
}
