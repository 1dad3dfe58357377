package com.zalvozo.mahavedh.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.utils.Alerts;
import com.zalvozo.mahavedh.android.utils.Constants;
import com.zalvozo.mahavedh.android.utils.TelephonyInfo;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;

/**
 * The app's start: logs the user in and opens the other screens.
 */
public class LoginActivity extends Activity {

    private EditText txtUserName, txtPassword;
    private Context ActivityContext;
    private ArrayList<EditText> mandatoryEditTextFields = new ArrayList<EditText>();
    private boolean loggedIn;
    private LoginAsyncTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityContext = this;
        try {
            Collect.createODKDirs();
        } catch (RuntimeException e) {
            Alerts.showAlertDialog(this, e.getMessage());
        }

        txtUserName = (EditText) findViewById(R.id.txt_user_name);
        txtPassword = (EditText) findViewById(R.id.txt_password);
        mandatoryEditTextFields.add(txtUserName);
        mandatoryEditTextFields.add(txtPassword);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        int[] buttons = {R.id.btn_signup, R.id.btn_switch_device, R.id.btn_pending, R.id.btn_summary, R.id.btn_about_us};
        Class<?>[] screens = {SignupActivity.class, SwitchDeviceActivity.class, PendingTaskActivity.class,
                SummaryActivity.class, AboutUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loggedIn && (screen == PendingTaskActivity.class || screen == SummaryActivity.class)) {
                        Alerts.showAlertDialog(ActivityContext, "Please login first");
                        return;
                    }
                    startActivity(new Intent(ActivityContext, screen));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A login still running no longer reports to this screen, and its progress dialog closes
        // with it.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancel(true);
            loginTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    private void login() {
        if (!new Utility().validateFields(mandatoryEditTextFields, ActivityContext, "Please fill required fields")) {
            return;
        }
        if (Utility.isInternetConnectionAvailable(ActivityContext)) {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(ActivityContext);
            loginTask = new LoginAsyncTask();
            loginTask.execute(txtUserName.getText().toString(), txtPassword.getText().toString(),
                    telephonyInfo.getImsiSIM1(), telephonyInfo.getImsiSIM2());
        } else {
            // Offline, the last online login of the user stored last decides.
            String result = Utility.checkOfflineAuthentication(ActivityContext);
            loggedIn |= result.equals(Constants.messageDetails.USER_AUTHENTICATED.getMessage());
            Alerts.showAlertDialog(ActivityContext, result);
        }
    }

    public class LoginAsyncTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String userName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ActivityContext, "", getString(R.string.please_wait), true);
        }

        @Override
        protected String doInBackground(String... params) {
            //params : 0 userName, 1 password, 2 imei1, 3 imei2
            userName = params[0];
            return ApiManager.userAuthentication(params[0], params[1], params[2], params[3], "1.0", null, ActivityContext);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.startsWith("SUCCESS")) {
                loggedIn = true;
                PreferenceManager.getDefaultSharedPreferences(ActivityContext).edit().putString("USERNAME", userName)
                        .putString(Constants.LAST_ONLINE_AUTHENTICATION_TIME, Utility.getCurrentDateTime24Hour()).commit();
            }
            dialog.dismiss();
            Alerts.showAlertDialog(ActivityContext, result.trim());
        }
    }
}
