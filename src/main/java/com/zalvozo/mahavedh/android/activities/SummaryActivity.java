/*
 * Builds a per-form summary list in two passes. onCreate queries the instance provider for each
 * distinct jrFormId and counts its instances by status into SummaryData rows (saved, ready, sent),
 * with the received and QC-done columns starting as "N/A"; it also starts a DataSummaryTask. When
 * the task reports back through dataSummaryDownloadingComplete, those two columns are filled from
 * the returned map and the adapter is told to redraw. An indeterminate progress dialog, created by
 * onCreateDialog, stays up from onCreate until that callback arrives or the user cancels the
 * fetch.
 */
package com.zalvozo.mahavedh.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.DataSummaryListener;
import com.zalvozo.mahavedh.android.provider.InstanceProviderAPI;
import com.zalvozo.mahavedh.android.tasks.DataSummaryTask;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows per-form counts of saved, ready and sent instances, along with the
 * received and QC-done counts fetched from the server.
 */

public class SummaryActivity extends ListActivity implements DataSummaryListener
{

    /**
     * Passed to createErrorDialog to say whether pressing OK also finishes the activity.
     */
    private static final boolean EXIT = true;
    private static final boolean DO_NOT_EXIT = false;

    // Dialog IDs
    private static final int PROGRESS_DIALOG = 1;

    /**
     * The running server fetch; it is set to null once it completes or is cancelled, and the null
     * checks in onDestroy and in the cancel button rely on that.
     */
    private DataSummaryTask mDataSummaryTask;
    private AlertDialog mAlertDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the rows built in onCreate; dataSummaryDownloadingComplete reads and updates those
     * same SummaryData objects through it.
     */
    CustomListAdapter adapter;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If the app directories cannot be created, the error dialog is shown with EXIT and
        // onCreate returns before any layout or query, so pressing OK closes the screen.
        try
        {
            Collect.createODKDirs();
        } catch (RuntimeException e)
        {
            createErrorDialog(e.getMessage(), EXIT);
            return;
        }


        setContentView(R.layout.summary_list_layout);
        // The user name is null when none is stored; the last authentication time falls back to an
        // empty string.
        String userName = PreferenceManager.getDefaultSharedPreferences(this).getString("USERNAME", null);
        String lastOnlineAuthTime = PreferenceManager.getDefaultSharedPreferences(this).getString("lastOnlineAuthenticationTime", "");


        setTitle(getString(R.string.app_name) + " > " + getString(R.string.summary));
        findViewById(R.id.status_text).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.login_text)).setText(Utility.getSpanText("Login as: " , userName , getResources().getColor(R.color.green_text)));
        ((TextView)findViewById(R.id.auth_time_text)).setText(Utility.getSpanText("Auth on: " , lastOnlineAuthTime , getResources().getColor(R.color.green_text)));

        // On a first creation the dialog does not exist yet; showDialog below creates it through
        // onCreateDialog, which sets the same message.
        if (mProgressDialog != null)
        {
            mProgressDialog.setMessage(getString(R.string.please_wait));
        }

        showDialog(PROGRESS_DIALOG);


        // The task and the list are built together inside this guard, so while an earlier task is
        // still running neither is rebuilt.
        if (mDataSummaryTask == null || mDataSummaryTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            // A finished task is detached and dropped before its replacement is created.
            if (mDataSummaryTask != null)
            {
                mDataSummaryTask.setDownloaderListener(null);
                mDataSummaryTask.cancel(true);
                mDataSummaryTask = null;
            }
            mDataSummaryTask = new DataSummaryTask();
            mDataSummaryTask.setDownloaderListener(this);
            mDataSummaryTask.execute();


            // DISTINCT with this sort order gives one entry per form id in ascending order, and
            // that becomes the order of the list rows.
            String projection[] = {"distinct jrFormId as jrFormId"};
            String sortOrder = "jrFormId";

            Cursor c = SummaryActivity.this.getContentResolver().query(InstanceProviderAPI.InstanceColumns.CONTENT_URI, projection, null, null, sortOrder);

            List<String> jrFormIdList = new ArrayList<String>();

            if (c.moveToFirst())
            {
                do
                {

                    jrFormIdList.add(c.getString(c.getColumnIndex("jrFormId")));

                } while (c.moveToNext());

            }
            c.close();

            // count(*) is computed per group, so each returned row stands for one status of the
            // form together with the number of its instances.
            String projection1[] = {"_id", "displayName", "status", "count(*) AS count"};


            List<SummaryData> dataList = new ArrayList<SummaryData>();

            for (String formID : jrFormIdList)
            {
                // The closing/opening parentheses inject a GROUP BY into the provider's WHERE clause
                String selection = "jrFormId=?) GROUP BY (status";
                c = SummaryActivity.this.getContentResolver().query(InstanceProviderAPI.InstanceColumns.CONTENT_URI, projection1, selection, new String[]{formID}, null);
                String formName = "";
                // Counts stay "0" for any status with no group row; e.g. a form with 2 incomplete
                // and 1 submitted instance yields Saved 2, Ready 0, Sent 1.
                String saved = "0";
                String ready = "0";
                String sent = "0";
                if (c.moveToFirst())
                {
                    do
                    {
                        // Overwritten on every group row, so the name shown is the one on the last
                        // row read.
                        formName = c.getString(c.getColumnIndex("displayName"));

                        String status = c.getString(c.getColumnIndex("status"));
                        // Only these three statuses are counted; groups with any other status are
                        // skipped.
                        if ("complete".equalsIgnoreCase(status))
                        {
                            ready = c.getString(c.getColumnIndex("count"));
                        } else if ("incomplete".equalsIgnoreCase(status))
                        {
                            saved = c.getString(c.getColumnIndex("count"));
                        } else if ("submitted".equalsIgnoreCase(status))
                        {
                            sent = c.getString(c.getColumnIndex("count"));
                        }


                        System.out.println(c.getString(c.getColumnIndex("displayName")));

                    } while (c.moveToNext());
                }
                c.close();

                // Received and QC-done start as "N/A" until the server result fills them in.
                dataList.add(new SummaryData(formID, formName, saved, ready, sent, "N/A", "N/A"));

            }

            adapter = new CustomListAdapter(this, dataList);
            setListAdapter(adapter);


        }

    }

    @Override
    public void dataSummaryDownloadingComplete(HashMap<String, List<String>> value)
    {
        // Closes the progress dialog and clears the task, so later cancel or destroy steps skip
        // it.
        SummaryActivity.this.dismissDialog(PROGRESS_DIALOG);
        mDataSummaryTask.setDownloaderListener(null);
        mDataSummaryTask = null;

        int count = adapter.getCount();
        SummaryData dt;
        // Each row's form id is looked up in the map; its list holds the QC-done count at index 0
        // and the received count at index 1, e.g. "f1" mapped to ["3","5"] shows QC Done 3 and
        // Received 5. Forms missing from the map, or a null map, keep "N/A".
        if (value != null) {
            for (int i = 0; i < count; i++) {
                dt = adapter.getItem(i);
                String formID = dt.getFormID();

                List<String> vl = value.get(formID);
                if (vl != null) {
                    dt.setQcDoneForm(vl.get(0));
                    dt.setReceivedForm(vl.get(1));
                }
            }
        }


        // Redraws the list so getView shows the updated values.
        adapter.notifyDataSetChanged();

    }

    /**
     * Bolds from the first occurrence of boldText to the end of the string; e.g. "Saved: " plus "4
     * " gives "Saved: 4 " with characters 7 to 9 in bold.
     */
    public Spannable getSpanText(String normalText, String boldText) {
        String finalString = normalText + boldText;
        Spannable sb = new SpannableString(finalString);
        sb.setSpan(new StyleSpan(Typeface.BOLD), finalString.indexOf(boldText), finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }



    // BEGIN LIFE CYCLE METHODS

    @Override
    protected void onStart()
    {
        super.onStart();
        // Start and stop are logged, with the stop entry written before the superclass call.
        Collect.getInstance().getActivityLogger().logOnStart(this);
    }


    @Override
    protected void onStop()
    {
        Collect.getInstance().getActivityLogger().logOnStop(this);
        super.onStop();
    }


    @Override
    protected void onDestroy()
    {
        // Detaching the listener leaves a task that outlives the activity with no listener set on
        // it.
        if (mDataSummaryTask != null)
        {
            mDataSummaryTask.setDownloaderListener(null);
        }
        super.onDestroy();
    }

    /**
     * Maps the SummaryData list to rows of summary_item, one row per form.
     */
    public class CustomListAdapter extends BaseAdapter
    {
        private List<SummaryData> dataList;
        private LayoutInflater mInflater;


        public CustomListAdapter(Activity activity, List<SummaryData> dataList)
        {
            this.dataList = dataList;
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            // A null list gives an empty list view.
            return dataList != null ? dataList.size() : 0;
        }

        public SummaryData getItem(int position)
        {
            return dataList.get(position);
        }

        /**
         * Row ids are simply the positions.
         */
        public long getItemId(int position)
        {
            return position;
        }

        public long getFormId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A fresh row is inflated and its six text views are looked up into a new holder.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.summary_item, null);
                holder = new ViewHolder();
                holder.txtFormName = (TextView) convertView.findViewById(R.id.txt_form_name);
                holder.txtSaved = (TextView) convertView.findViewById(R.id.txt_saved_form);
                holder.txtReady = (TextView) convertView.findViewById(R.id.txt_ready_form);
                holder.txtSent = (TextView) convertView.findViewById(R.id.txt_sent_form);
                holder.txtReceived = (TextView) convertView.findViewById(R.id.txt_received_form);
                holder.txtQCDone = (TextView) convertView.findViewById(R.id.txt_QC_Done_form);


            } else
            {

                // A recycled row reuses its tagged holder; when it carries no tag, the views are
                // looked up again.
                holder = (ViewHolder) convertView.getTag();

                if (holder == null)
                {
                    holder = new ViewHolder();
                    holder.txtFormName = (TextView) convertView.findViewById(R.id.txt_form_name);
                    holder.txtSaved = (TextView) convertView.findViewById(R.id.txt_saved_form);
                    holder.txtReady = (TextView) convertView.findViewById(R.id.txt_ready_form);
                    holder.txtSent = (TextView) convertView.findViewById(R.id.txt_sent_form);
                    holder.txtReceived = (TextView) convertView.findViewById(R.id.txt_received_form);
                    holder.txtQCDone = (TextView) convertView.findViewById(R.id.txt_QC_Done_form);

                }

            }

            SummaryData dt = dataList.get(position);

            holder.txtFormName.setText(dt.getFormName());
            // Each count is shown, with a trailing space, as the bold part after its plain label.
            holder.txtSaved.setText(getSpanText("Saved: ", dt.getSavedForm() + " "));
            holder.txtReady.setText(getSpanText("Ready to Send: ", dt.getReadyForm() + " "));
            holder.txtSent.setText(getSpanText("Sent to Server: ", dt.getSentForm() + " "));
            holder.txtReceived.setText(getSpanText("Received at Server: ", dt.getReceivedForm() + " "));
            holder.txtQCDone.setText(getSpanText("QC Done: ", dt.getQcDoneForm() + " "));

            // Rows alternate backgrounds: even positions are white and odd ones white_smoke, e.g.
            // position 0 white and position 1 white_smoke.
            convertView.setBackgroundColor(getResources().getColor( position % 2 == 1 ? R.color.white_smoke  : R.color.white));

            return convertView;

        }


    }

    /**
     * Caches the six text views of one row so getView can fill them without looking them up again.
     */
    public class ViewHolder
    {
        public TextView txtFormName, txtSaved, txtReady, txtSent, txtReceived, txtQCDone;

    }

    /**
     * One form's summary row; counts are kept as the strings read from the cursor or the server,
     * and only the received and QC-done values change after construction.
     */
    public class SummaryData
    {
        private String formID;
        private String formName;
        private String savedForm;
        private String readyForm;
        private String sentForm;
        private String receivedForm;
        private String qcDoneForm;

        public SummaryData(String formID, String formName, String savedForm, String readyForm, String sentForm, String receivedForm, String qcDoneForm)
        {
            this.formID = formID;
            this.formName = formName;
            this.savedForm = savedForm;
            this.readyForm = readyForm;
            this.sentForm = sentForm;
            this.receivedForm = receivedForm;
            this.qcDoneForm = qcDoneForm;
        }


        public void setQcDoneForm(String qcDoneForm) {
            this.qcDoneForm = qcDoneForm;
        }

        public void setReceivedForm(String receivedForm) {
            this.receivedForm = receivedForm;
        }

        public String getFormID()
        {
            return formID;
        }

        public String getReceivedForm() {
            return receivedForm;
        }

        public String getFormName()
        {
            return formName;
        }

        public String getSavedForm()
        {
            return savedForm;
        }

        public String getSentForm()
        {
            return sentForm;
        }

        public String getReadyForm()
        {
            return readyForm;
        }

        public String getQcDoneForm() {
            return qcDoneForm;
        }
    }


    /**
     * Shows a non-cancelable message dialog with a single OK button; when shouldExit is true, OK
     * finishes the activity.
     */
    private void createErrorDialog(String errorMsg, final boolean shouldExit)
    {

        Collect.getInstance().getActivityLogger().logAction(this, "createErrorDialog", "show");
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setIcon(android.R.drawable.ic_dialog_info);
        mAlertDialog.setMessage(errorMsg);
        DialogInterface.OnClickListener errorListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int i)
            {
                switch (i)
                {
                    // BUTTON1 is the button set by setButton below, the only button on this
                    // dialog.
                    case DialogInterface.BUTTON1:
                        Collect.getInstance().getActivityLogger().logAction(this, "createErrorDialog",
                               shouldExit ? "exitApplication" : "OK");
                        if (shouldExit)
                        {
                            SummaryActivity.this.finish();
                        }
                        break;
                }
            }
        };

        mAlertDialog.setCancelable(false);
        mAlertDialog.setButton(getString(R.string.ok), errorListener);
        mAlertDialog.show();
    }

    /**
     * Builds the only managed dialog, an indeterminate, non-cancelable progress dialog whose
     * single button is labelled cancel.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case PROGRESS_DIALOG:
                Collect.getInstance().getActivityLogger().logAction(this, "onCreateDialog.PROGRESS_DIALOG", "show");
                mProgressDialog = new ProgressDialog(this);
                DialogInterface.OnClickListener loadingButtonListener = new DialogInterface.OnClickListener()
                {
                    // Cancel closes the dialog and detaches and cancels the fetch, leaving the
                    // received and QC-done columns at "N/A".
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Collect.getInstance().getActivityLogger().logAction(this, "onCreateDialog.PROGRESS_DIALOG",
                               "OK");
                        dialog.dismiss();
                        if (mDataSummaryTask != null)
                        {
                            mDataSummaryTask.setDownloaderListener(null);
                            mDataSummaryTask.cancel(true);
                            mDataSummaryTask = null;
                        }
                    }
                };
                mProgressDialog.setTitle(getString(R.string.downloading_data));
                mProgressDialog.setMessage(getString(R.string.please_wait));
                mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setButton(getString(R.string.cancel), loadingButtonListener);
                return mProgressDialog;
        }
        // Any other id yields no dialog.
        return null;
    }


}
