/*
 * Lets a user ask the server to move their account to this device. onCreate reads SIM identifiers
 * from TelephonyInfo, shows them, and wires the change button, which validates the four mandatory
 * fields and then starts SwitchDeviceAsyncTask with nine string arguments. The task shows a
 * progress dialog, checks connectivity, calls ApiManager.switchDevice off the UI thread, and then
 * shows the server's answer on the UI thread; a reply starting with "SUCCESS" closes the screen
 * once its dialog is acknowledged. onDestroy cancels a request that is still running.
 */
package com.zalvozo.mahavedh.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.utils.Alerts;
import com.zalvozo.mahavedh.android.utils.Constants;
import com.zalvozo.mahavedh.android.utils.TelephonyInfo;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;

public class SwitchDeviceActivity extends Activity
{

    private TextView txtImei1, txtImei2, txtVersion;
    private EditText txtUserName, txtPassword, txtMobileNo, txtChangeReason;
    private Button btnChange;

    private String imsiSIM1, imsiSIM2;


    /**
     * Used by the validation toasts and by the task's dialogs, which run outside the activity's
     * own methods.
     */
    private Context ActivityContext;

    /**
     * Checked in this order by validateFields, so the first empty field is the one reported.
     */
    private ArrayList<EditText> mandatoryEditTextFields = new ArrayList<EditText>();

    private SwitchDeviceAsyncTask switchDeviceTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_device);

        ActivityContext = this;

        txtImei1 = (TextView) findViewById(R.id.txt_imei1);
        txtImei2 = (TextView) findViewById(R.id.txt_imei2);

        txtUserName = (EditText) findViewById(R.id.txt_user_name);
        txtPassword = (EditText) findViewById(R.id.txt_password);
        txtMobileNo = (EditText) findViewById(R.id.txt_mobile_no);
        txtChangeReason = (EditText) findViewById(R.id.txt_change_reason);
        btnChange = (Button) findViewById(R.id.btn_change);

        txtVersion = (TextView) findViewById(R.id.txt_version);
        txtVersion.setText("Version 1.0");

        mandatoryEditTextFields.add(txtUserName);
        mandatoryEditTextFields.add(txtPassword);
        mandatoryEditTextFields.add(txtMobileNo);
        mandatoryEditTextFields.add(txtChangeReason);

        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        System.out.println("Single or Dula Sim " + telMgr.getPhoneType());

        System.out.println( "Defualt device ID " + telMgr.getDeviceId());

        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);

        // These values are shown in the two labels and sent as arguments 3 and 4 of the request.
        imsiSIM1 = telephonyInfo.getImsiSIM1();
        imsiSIM2 = telephonyInfo.getImsiSIM2();

        telephonyInfo.isSIM1Ready();
        telephonyInfo.isSIM2Ready();

        telephonyInfo.isDualSIM();

        txtImei1.setText("IMEI1: " + imsiSIM1);
        txtImei2.setText("IMEI2: " + imsiSIM2);


        btnChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean isValid = validateFields(mandatoryEditTextFields);
                if (isValid)
                {
                    switchDeviceTask = new SwitchDeviceAsyncTask();
                    // The argument order must match the indices read in doInBackground; a change
                    // here needs the same change there.
                    switchDeviceTask.execute(txtUserName.getText().toString(),
                            txtPassword.getText().toString(),
                            txtMobileNo.getText().toString(),
                            imsiSIM1,
                            imsiSIM2,
                            txtChangeReason.getText().toString(),
                            Build.MODEL,
                            "1.0",
                            String.valueOf(Build.VERSION.SDK_INT));
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // A request still running no longer reports to this screen, and its progress dialog
        // closes with it.
        if (switchDeviceTask != null && switchDeviceTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            switchDeviceTask.cancel(true);
            switchDeviceTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    private boolean validateFields(ArrayList<EditText> mandatoryEditTextFields)
    {
        // Stops at the first empty field in list order and names it by its hint; a field holding
        // only spaces counts as filled.
        boolean isValid = true;

        for (EditText editField : mandatoryEditTextFields)
        {
            if ("".equals(editField.getText().toString()))
            {
                Toast.makeText(ActivityContext, "Please fill required fields: " + editField.getHint(), Toast.LENGTH_SHORT).show();
                isValid = false;
                return isValid;
            }
        }

        // Only the length is checked, e.g. "98765" (5 characters) is rejected while any 10
        // characters pass.
        if (txtMobileNo.getText().toString().length() < 10)
        {
            Toast.makeText(ActivityContext, "Mobile No must be at-least of 10 digit", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }


    /**
     * Runs one switch-device request; its progress dialog is also dismissed from onDestroy, so
     * that field is read from outside the task.
     */
    public class SwitchDeviceAsyncTask extends AsyncTask<String, String, String>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = ProgressDialog.show(ActivityContext, "",
                    "Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params)
        {
            String rtnMsg = null;
            // Without a connection the request is skipped and the NO_INTERNET message is returned
            // in its place, which onPostExecute recognises by string comparison.
            if (!Utility.isInternetConnectionAvailable(ActivityContext))
            {
                rtnMsg = Constants.messageDetails.NO_INTERNET.getMessage();
            } else
            {
                //params : 0 userName, 1 password, 2 mobileNo, 3 imsi, 4 imsi2, 5 changeReason, 6 device, 7 version , 8 api
                rtnMsg = ApiManager.switchDevice(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
            }
            return rtnMsg;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);

            // A null result shows no alert; only the progress dialog is closed.
            if (result != null)
            {
                // Timeout and no-connection messages get a plain alert and leave the screen open
                // for another try.
                if (result.equals(Constants.messageDetails.CONNECTION_TIME_OUT_MSG
                        .getMessage()) || result.equals(Constants.messageDetails.NO_INTERNET.getMessage()))
                {
                    Alerts.showAlertDialog(ActivityContext, result);
                } else if (result.startsWith("SUCCESS"))
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SwitchDeviceActivity.this.ActivityContext);
                    AlertDialog alert = builder.create();
                    // The text after the first "::" is shown, e.g. "SUCCESS::Device changed"
                    // displays "Device changed".
                    alert.setMessage(result.split("::")[1]);
                    alert.setCanceledOnTouchOutside(false);
                    alert.setCancelable(false);
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, SwitchDeviceActivity.this.ActivityContext.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The screen closes only when the success dialog's OK is
                                    // pressed.
                                    SwitchDeviceActivity.this.finish();
                                }
                            });
                    alert.show();

                } else
                {
                    Alerts.showAlertDialog(ActivityContext, result);
                }
            }

            // Errors while dismissing are ignored, and the field is cleared so the dialog is not
            // dismissed twice.
            try
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e)
            {

            }
        }
    }

}
