/*
 * Runs a sign-up screen that collects a user's details, photos of identity documents and three
 * drop-down choices, then sends a registration in the background. onCreate wires the views, fills
 * each spinner with a placeholder entry and starts AgencyTask and DistrictTask, which hand their
 * lists back through the SignUpFormDetailListener callbacks at the end of the class. Picking a
 * district starts a TalukaTask whose result replaces the taluka list. Each document button opens
 * an image chooser, and onActivityResult stores the picked or captured picture in the KYC folder
 * under a name built from imei1. The sign-up button validates the form, builds a UserInfoBean and
 * runs UserRegisterationAsyncTask. That bean includes the token last delivered by the registration
 * broadcast.
 */
package com.zalvozo.mahavedh.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.entities.UserInfoBean;
import com.zalvozo.mahavedh.android.listeners.SignUpFormDetailListener;
import com.zalvozo.mahavedh.android.receivers.GCMRegistrationIntentServices;
import com.zalvozo.mahavedh.android.tasks.AgencyTask;
import com.zalvozo.mahavedh.android.tasks.DistrictTask;
import com.zalvozo.mahavedh.android.tasks.TalukaTask;
import com.zalvozo.mahavedh.android.utilities.MediaUtils;
import com.zalvozo.mahavedh.android.utils.Alerts;
import com.zalvozo.mahavedh.android.utils.Constants;
import com.zalvozo.mahavedh.android.utils.TelephonyInfo;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SignUpFormDetailListener for the agency, district and taluka tasks, so those tasks
 * feed their lists back into this screen's spinner adapters.
 */
public class SignupActivity extends Activity implements
        SignUpFormDetailListener {
    private EditText txtFirstName, txtLastName, txtDesignation, txtMobileNo,
            txtEmailId, txtAddress, txtIdNo, txtBankName, txtAccountNo,
            txtIfscCode, txtReferenceName, txtReferenceMobileNo, txtPassword,
            txtRetypePassword, txtNameInBank, txtPanCardNo, txtFatherName;
    private TextView txtIMEI1, txtIMEI2;

    /**
     * Spinners whose index 0 holds the placeholder entry added in onCreate; validateFields rejects
     * any of them still left at that position.
     */
    private ArrayList<Spinner> mandatorySpinner = new ArrayList<Spinner>();
    /**
     * Only the fields added here are checked for emptiness, in insertion order, so the first blank
     * one in this order is the one named in the toast.
     */
    private ArrayList<EditText> mandatoryEditTextFields = new ArrayList<EditText>();
    private Spinner spinIdAgency, spinDistrict, spinTaluka;
    private Context ActivityContext;
    private Button btnSignUp;
    private Button btnProfile, btnIDProof, btnAddProof, btnBankPassBook,
            btnPanCard;

    /**
     * Each document button passes its own code to takePicture, and onActivityResult uses that code
     * to pick the preview ImageView and the file-name suffix.
     */
    private final int REQUEST_CODE_ID = 101;
    private final int REQUEST_CODE_ADDRESS = 102;
    private final int REQUEST_CODE_BANK_PASSBOOK = 103;
    private final int REQUEST_CODE_PAN_CARD = 104;
    private final int REQUEST_CODE_SELF = 105;
    /**
     * imei1 also forms the prefix of every saved document name, so it must be set before any
     * picture result arrives.
     */
    private String imei1, imei2;


    private ImageView imgIdProof, imgAddress, imgBankPassbook, imgPanCard,
            imgSelf;

    /**
     * Written only by the broadcast receiver on a success broadcast; until one arrives it stays
     * null and the bean is built with a null id.
     */
    private String token;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Kept so onDestroy can cancel a registration still in progress and close its progress dialog.
     */
    private UserRegisterationAsyncTask registrationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The receiver tells the two registered actions apart by their suffix. A success action
        // stores the "token" extra in the token field, and an error action leaves the field
        // unchanged.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().endsWith("RegistrationSuccess")) {
                    token = intent.getStringExtra("token");

                } else if (intent.getAction().endsWith("RegistrationError")) {

                }
            }
        };

        setContentView(R.layout.activity_signup);
        ActivityContext = SignupActivity.this;
        txtIMEI1 = (TextView) findViewById(R.id.txt_imei1);
        txtIMEI2 = (TextView) findViewById(R.id.txt_imei2);

        txtFirstName = (EditText) findViewById(R.id.txt_first_name);
        txtLastName = (EditText) findViewById(R.id.txt_last_name);
        txtFatherName = (EditText) findViewById(R.id.txt_father_name);
        txtDesignation = (EditText) findViewById(R.id.designation);
        txtMobileNo = (EditText) findViewById(R.id.txt_mobile_no);
        txtEmailId = (EditText) findViewById(R.id.txt_email_id);
        txtAddress = (EditText) findViewById(R.id.txt_address);
        txtBankName = (EditText) findViewById(R.id.designation);
        txtNameInBank = (EditText) findViewById(R.id.txt_name_in_bank);

        txtAccountNo = (EditText) findViewById(R.id.txt_account_no);
        txtIfscCode = (EditText) findViewById(R.id.txt_ifsc_code);
        txtIdNo = (EditText) findViewById(R.id.txt_id_no);

        txtReferenceName = (EditText) findViewById(R.id.txt_reference_name);
        txtReferenceMobileNo = (EditText) findViewById(R.id.txt_reference_mobile_no);
        txtPassword = (EditText) findViewById(R.id.txt_signup_password);
        txtRetypePassword = (EditText) findViewById(R.id.txt_signup_retype_password);
        txtPanCardNo = (EditText) findViewById(R.id.txt_pan_card_no);
        spinIdAgency = (Spinner) findViewById(R.id.spin_id_proof_type);
        spinDistrict = (Spinner) findViewById(R.id.spin_payment_type);
        spinTaluka = (Spinner) findViewById(R.id.spin_district);

        imgIdProof = (ImageView) findViewById(R.id.img_ID);
        imgAddress = (ImageView) findViewById(R.id.img_address);
        imgBankPassbook = (ImageView) findViewById(R.id.img_bank_passbook);
        imgPanCard = (ImageView) findViewById(R.id.img_pan_card);
        imgSelf = (ImageView) findViewById(R.id.img_self);

        btnProfile = (Button) findViewById(R.id.btn_upload_self_photo);
        btnIDProof = (Button) findViewById(R.id.btn_upload_id_proof);
        btnAddProof = (Button) findViewById(R.id.btn_upload_address);
        btnPanCard = (Button) findViewById(R.id.btn_upload_pan_card);
        btnBankPassBook = (Button) findViewById(R.id.btn_upload_bank_passbook);
        btnSignUp = (Button) findViewById(R.id.btn_signup);

        // Insertion order decides which spinner is checked first; all three must move off their
        // placeholder.
        mandatorySpinner.add(spinIdAgency);
        mandatorySpinner.add(spinDistrict);
        mandatorySpinner.add(spinTaluka);

        mandatoryEditTextFields.add(txtFirstName);
        mandatoryEditTextFields.add(txtLastName);
        mandatoryEditTextFields.add(txtDesignation);
        mandatoryEditTextFields.add(txtMobileNo);
        mandatoryEditTextFields.add(txtEmailId);
        mandatoryEditTextFields.add(txtAddress);
        mandatoryEditTextFields.add(txtPassword);
        mandatoryEditTextFields.add(txtRetypePassword);

        // The values read here are shown in the two labels, sent in the bean and used as the
        // prefix for document file names.
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);
        imei1 = telephonyInfo.getImsiSIM1();
        imei2 = telephonyInfo.getImsiSIM2();
        txtIMEI1.setText("IMEI1: " + imei1);
        txtIMEI2.setText("IMEI2: " + imei2);
        imei1 = telephonyInfo.getImsiSIM1();

        // Index 0 of each string array becomes the first spinner entry. It acts as the "nothing
        // selected" placeholder that validation and the district listener test against.
        agenciesList.add(getResources().getStringArray(R.array.agency_type_array)[0]);
        districtList.add(getResources().getStringArray(R.array.district_array)[0]);
        talukaList.add(getResources().getStringArray(R.array.taluka_array)[0]);


        // The adapters wrap the same list objects the callbacks later mutate, so
        // notifyDataSetChanged is enough to refresh the spinners.
        agenciesAdapter = new ArrayAdapter<String>(SignupActivity.this, R.layout.spinner_item, agenciesList);
        agenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinIdAgency.setAdapter(agenciesAdapter);

        districtAdapter = new ArrayAdapter<String>(SignupActivity.this, R.layout.spinner_item, districtList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinDistrict.setAdapter(districtAdapter);

        talukaAdapter = new ArrayAdapter<String>(SignupActivity.this, R.layout.spinner_item, talukaList);
        talukaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinTaluka.setAdapter(talukaAdapter);

        // Every entry in the KYC folder is deleted on start, so documents saved during an earlier
        // session are not picked up by this registration; nothing is deleted when the path is not
        // a directory.
        File kycDocDir = new File(Collect.getInstance().getKycDocsPath());
        if (kycDocDir.isDirectory()) {
            File[] listFiles = kycDocDir.listFiles();
            for (File file : listFiles) {
                file.delete();
            }
        }


        // Async task to pull Agencies
        AgencyTask agencyTask = new AgencyTask();
        // The task reports back through getAgencies, which appends to agenciesList after the
        // placeholder.
        agencyTask.setDownloaderAgencyListener(SignupActivity.this);
        agencyTask.execute();

        // Async task to pull Districts
        DistrictTask districtTask = new DistrictTask();
        // The task reports back through getDistrict, which appends to districtList after the
        // placeholder.
        districtTask.setDownloaderDistrictListener(SignupActivity.this);
        districtTask.execute();

        addListener();

        // The same receiver is registered under two filters, one per action; both registrations
        // are made before the service is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(GCMRegistrationIntentServices.REGISTRATION_SUCCESS));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(GCMRegistrationIntentServices.REGISTRATION_ERROR));
        startService(new Intent(this, GCMRegistrationIntentServices.class));
    }

    @Override
    protected void onDestroy() {
        // A single unregisterReceiver call removes the receiver from every filter it was
        // registered with, covering both registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // A registration still running no longer reports to this screen, and its progress dialog
        // closes with it.
        if (registrationTask != null && registrationTask.getStatus() != AsyncTask.Status.FINISHED) {
            registrationTask.cancel(true);
            registrationTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Stops at the first failed rule and shows one toast for it. The rules run in order: a blank
     * mandatory field, a mobile number shorter than 10 characters, an email not matching
     * Patterns.EMAIL_ADDRESS, passwords that differ, then any spinner still on its placeholder.
     * For example, mobile "98765" has length 5, so validation fails there and the email is never
     * checked.
     */
    private boolean validateFields(ArrayList<EditText> mandatoryEditTextFields,
                                   ArrayList<Spinner> mandatorySpinner) {
        boolean retValue = true;
        for (EditText editField : mandatoryEditTextFields) {

            if ("".equals(editField.getText().toString())) {
                Toast.makeText(ActivityContext,
                        "Please fill required fields: " + editField.getHint(),
                        Toast.LENGTH_SHORT).show();
                retValue = false;
                break;
            }
        }
        if (retValue) {

            // Only the length is tested here, so "123456789012" (12 characters) passes this rule.
            if (txtMobileNo.getText().toString().length() < 10) {
                Toast.makeText(ActivityContext,
                        "Mobile No must be at least of 10 digit",
                        Toast.LENGTH_SHORT).show();
                retValue = false;
            } else if ((Patterns.EMAIL_ADDRESS.matcher(txtEmailId.getText()
                    .toString()).matches()) == false) {

                Toast.makeText(ActivityContext,
                        "Email Id invalid, Please enter correct email",
                        Toast.LENGTH_SHORT).show();

                retValue = false;
            } else if (txtPassword.getText().toString()
                    .equals(txtRetypePassword.getText().toString()) == false) {
                Toast.makeText(ActivityContext,
                        "Password does not match, Please enter password again",
                        Toast.LENGTH_SHORT).show();
                // Both password boxes are cleared on a mismatch, so the user must type the pair
                // again.
                txtPassword.setText("");
                txtRetypePassword.setText("");
                retValue = false;
            } else
                for (Spinner spinField : mandatorySpinner) {

                    // Position 0 is the placeholder from the string array, so it counts as no
                    // selection.
                    if (spinField.getSelectedItemPosition() == 0) {
                        Toast.makeText(ActivityContext,
                                "Please select one value", Toast.LENGTH_SHORT)
                                .show();
                        retValue = false;
                        break;
                    }
                }

        }

        return retValue;
    }

    public void addListener() {
        btnSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The bean is built only after validation passes, so every spinner has a real
                // selection and the mandatory text is non-empty. State and app version are fixed
                // values, and the device model and Android release come from Build.
                if (validateFields(mandatoryEditTextFields, mandatorySpinner)) {
                    UserInfoBean bean = new UserInfoBean();
                    bean.setAgency(spinIdAgency.getSelectedItem().toString());
                    bean.setState("Maharashtra");
                    bean.setDistrict(spinDistrict.getSelectedItem().toString());
                    bean.setTehsil(spinTaluka.getSelectedItem().toString());
                    bean.setFirst_name(txtFirstName.getText().toString());
                    bean.setLast_name(txtLastName.getText().toString());
                    bean.setMobile(txtMobileNo.getText().toString());
                    bean.setAddress(txtAddress.getText().toString());
                    bean.setEmail(txtEmailId.getText().toString());
                    bean.setDesignation(txtDesignation.getText().toString());
                    bean.setImei(imei1);
                    bean.setImei2(imei2);
                    bean.setPassword(txtPassword.getText().toString());
                    bean.setApp_version("1.0");
                    bean.setPhone_model(android.os.Build.MODEL);
                    bean.setAndroid_version(android.os.Build.VERSION.RELEASE);
                    bean.setFirebase_id(token);

                    // Registration task
                    registrationTask = new UserRegisterationAsyncTask();
                    registrationTask.execute(bean);
                }

            }

        });

        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(REQUEST_CODE_SELF, "Please capture/upload your picture");
            }
        });

        btnIDProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(REQUEST_CODE_ID, "Please capture/upload ID Proof picture");
            }
        });

        btnAddProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(REQUEST_CODE_ADDRESS, "Please capture/upload Address Proof picture");
            }
        });

        btnBankPassBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(REQUEST_CODE_BANK_PASSBOOK, "Please capture/upload Bank Pass Book picture");
            }
        });

        btnPanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(REQUEST_CODE_PAN_CARD, "Please capture/upload Pan Card picture");
            }
        });

        // Choosing a district first resets the taluka spinner to its placeholder, so a taluka from
        // the previous district cannot stay selected.
        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Set the Taluka Spinner defaults
                spinTaluka.setSelection(0);

                // The placeholder district starts no task; any other district name is passed to
                // TalukaTask, whose list arrives through getTaluka.
                if (!spinDistrict.getSelectedItem().toString().equals(getResources().getStringArray(R.array.district_array)[0])) {
                    // Async task to pull Talukas
                    TalukaTask talukaTask = new TalukaTask();
                    talukaTask.setDownloaderTalukaListener(SignupActivity.this);
                    talukaTask.execute(spinDistrict.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Opens a chooser to pick an image from the gallery or capture one with the camera.
     * @param requestCode request code passed to the result callback
     * @param title title of the chooser
     */
    private void takePicture(int requestCode, String title) {

        // Intent to pick an image from gallery
        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickImageIntent.setType("image/*");
        // Intent to capture a picture
        Intent takePhotoIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Assign URI for the file
        takePhotoIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Collect.TMPFILE_PATH)));

        // Consolidate the intents
        Intent chooserIntent = Intent.createChooser(pickImageIntent, title);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Returns the name unchanged when a file of that name exists in the KYC folder, and an empty
     * string otherwise.
     */
    private String getPhotoName(String imageName){
        String kycDocsFolder = Collect.getInstance().getKycDocsPath();
        File imageFile = new File(kycDocsFolder + File.separator + imageName);
        return imageFile.exists()?imageName:"";
    }

    /**
     * Results are handled only when resultCode is RESULT_OK; a cancelled chooser leaves the files
     * and previews untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Initialize file locations
        File fi = new File(Collect.TMPFILE_PATH);
        ImageView imv = null;
        String kycDocsFolder = Collect.getInstance().getKycDocsPath();
        String tmpFileName = null;

        // Decide where to save the file
        switch (requestCode) {
            case REQUEST_CODE_ID:
                imv = imgIdProof;
                tmpFileName = kycDocsFolder + File.separator + imei1 + "_ID.jpg";
                break;
            case REQUEST_CODE_ADDRESS:
                imv = imgAddress;
                tmpFileName = kycDocsFolder + File.separator + imei1 + "_ADDRESS.jpg";
                break;
            case REQUEST_CODE_BANK_PASSBOOK:
                imv = imgBankPassbook;
                tmpFileName = kycDocsFolder + File.separator + imei1 + "_PASS_BOOK.jpg";
                break;
            case REQUEST_CODE_PAN_CARD:
                imv = imgPanCard;
                tmpFileName = kycDocsFolder + File.separator + imei1 + "_PANCARD.jpg";
                break;
            case REQUEST_CODE_SELF:
                imv = imgSelf;
                tmpFileName = kycDocsFolder + File.separator + imei1 + "_SELF.jpg";
                break;
        }

        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            try {
                // Data
                if (imageReturnedIntent != null) {
                    Uri imageUri = imageReturnedIntent.getData();
                    String filePath = MediaUtils.getPathFromUri(SignupActivity.this, imageUri, MediaStore.Images.ImageColumns.DATA);
                    bitmap = BitmapFactory.decodeFile(filePath);
                    // For a gallery pick, the picked file is copied to the temp file, so the rename
                    // below leaves the user's own photo where it is.
                    FileInputStream in = new FileInputStream(filePath);
                    FileOutputStream out = new FileOutputStream(Collect.TMPFILE_PATH);
                    try {
                        byte[] buffer = new byte[8192];
                        // Copies in 8192-byte chunks until read returns zero or less, which ends
                        // the loop at end of stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                } else {
                    // The camera image is decoded and written back over the same temp file as
                    // JPEG, with quality from Utility.getCompressionRatio(width, height), before
                    // it is renamed. An image that cannot be decoded fails before the file is
                    // opened.
                    bitmap = Utility.decodeFile(fi);
                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    FileOutputStream out = new FileOutputStream(
                            Collect.TMPFILE_PATH);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, Utility.getCompressionRatio(width, height), out);
                    } finally {
                        out.close();
                    }
                }
                // Perform common action
                if (imv != null)
                    imv.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                bitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }

            // Rename the file
            File nf = new File(tmpFileName);
            // If the picture could not be read or saved, or the rename fails, the document stays
            // out of the KYC folder and the user is told with a toast.
            if (bitmap == null || !fi.renameTo(nf)) {
                Toast.makeText(ActivityContext, fi + " is failed to upload", Toast.LENGTH_LONG).show();
                Log.e("Registeration", "Failed to rename " + fi.getAbsolutePath());
            } else {
                Log.i("Registeration", "renamed " + fi.getAbsolutePath() + " to "
                        + nf.getAbsolutePath());
            }
        }
    }

    /**
     * Shows a progress dialog while the registration runs, then reports the outcome in an alert.
     * Only a result starting with "SUCCESS" leads to an alert whose OK button closes this screen.
     */
    public class UserRegisterationAsyncTask extends
            AsyncTask<Object, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before doInBackground starts and is dismissed
            // at the end of onPostExecute.
            dialog = ProgressDialog.show(ActivityContext, "",
                    "Registration in process, Please Wait...", true);
        }

        @Override
        protected String doInBackground(Object... params) {
            // Without a connection the server is not contacted, and the NO_INTERNET message is
            // returned in place of a server reply.
            String rtnMsg = "";
            // check for internet connectivity
            if (!Utility.isInternetConnectionAvailable(ActivityContext)) {
                rtnMsg = Constants.messageDetails.NO_INTERNET.getMessage();
            } else {
                rtnMsg = ApiManager.userRegisteration((UserInfoBean) params[0]);
            }

            return rtnMsg;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {

                // Timeout and no-connection messages are shown as plain alerts so the user stays
                // on the form and can retry.
                if (result.equals(Constants.messageDetails.CONNECTION_TIME_OUT_MSG
                        .getMessage())||result.equals(Constants.messageDetails.NO_INTERNET.getMessage())) {
                    Alerts.showAlertDialog(ActivityContext, result);
                } else if(result.startsWith("SUCCESS")){
                    AlertDialog alert = new AlertDialog.Builder(
                            ActivityContext).create();
                    // The text after the first "::" is shown; for "SUCCESS::Registered" the alert
                    // reads "Registered".
                    alert.setMessage(result.split("::")[1]);
                    alert.setCanceledOnTouchOutside(false);
                    // The success alert cannot be dismissed by touch or back, so the user leaves
                    // only through OK, which calls finish.
                    alert.setCancelable(false);
                    alert.setButton(AlertDialog.BUTTON_POSITIVE,
                            ActivityContext.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            finish();

                        }
                    });
                    alert.show();
                } else{
                    // Any other reply from ApiManager is shown as is, and the form stays open.
                    Alerts.showAlertDialog(ActivityContext, result);
                }
            }
            // The progress dialog is closed whether or not a result was shown, including a null
            // result; any exception from dismiss is ignored.
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * Field initializers run when the activity is constructed, so these lists exist before
     * onCreate adds their placeholder entries.
     */
    private List<String> agenciesList = new ArrayList<String>();
    private List<String> districtList = new ArrayList<String>();
    private List<String> talukaList = new ArrayList<String>();
    private ArrayAdapter<String> agenciesAdapter, districtAdapter, talukaAdapter;

    /**
     * Appends the downloaded agencies after the placeholder; each call adds to the list and
     * nothing removes earlier entries.
     */
    @Override
    public void getAgencies(ArrayList<String> agencies) {

        agenciesList.addAll(agencies);
        agenciesAdapter.notifyDataSetChanged();

    }

    @Override
    public void getDistrict(ArrayList<String> district) {
        districtList.addAll(district);
        districtAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTaluka(ArrayList<String> taluka) {
        talukaList.clear();
        talukaList.add(getResources().getStringArray(R.array.taluka_array)[0]);
        talukaList.addAll(taluka);
        talukaAdapter.notifyDataSetChanged();
    }
}
