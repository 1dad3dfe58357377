/*
 * Lists pending tasks loaded in the background and lets each one be opened on a map or marked
 * done. onCreate creates the app directories and shows the stored username and last authentication
 * time. It then opens a progress dialog and starts a PendingTask with this activity as its
 * listener. downloadPendingTask closes the dialog and binds the results through CustomListAdapter.
 * Ticking a row's checkbox changes that item's status and sends it through a PendingTaskStatus,
 * which registers this activity to receive the reply in pendingTaskStatus. The load task is
 * detached and cleared when results arrive, when Cancel is pressed and in onDestroy.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.PendingListner;
import com.zalvozo.mahavedh.android.listeners.PendingTaskStatusListener;
import com.zalvozo.mahavedh.android.logic.PendingTaskData;
import com.zalvozo.mahavedh.android.tasks.PendingTask;
import com.zalvozo.mahavedh.android.tasks.PendingTaskStatus;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskActivity extends ListActivity implements PendingListner, PendingTaskStatusListener {
	/**
	 * Tag used when logging status replies.
	 */
	public static final String		t					= "PendingTaskActivity";
	/**
	 * Intent extra keys under which a row's latitude, longitude and radius are sent, as strings,
	 * to PendingTaskMapActivity.
	 */
	public static final String		LOCATION_MARKER_LAT	= "LOCATION_MARKER_LAT";
	public static final String		LOCATION_MARKER_LON	= "LOCATION_MARKER_LON";
	public static final String		LOCATION_ACCURACY	= "LOCATION_ACCURACY";

	/**
	 * Passed to createErrorDialog so that its OK button finishes this activity.
	 */
	private static final boolean	EXIT				= true;

	private PendingTask				pendingTask;
	CustomListAdapter				adapter;
	/**
	 * Last status string received from a PendingTaskStatus; it starts empty.
	 */
	private String					pendingStatus		= "";

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the directories cannot be created, the exception message is shown and the return
		// skips both the layout and the load.
		try {
			Collect.createODKDirs();
		} catch (RuntimeException e) {
			createErrorDialog(e.getMessage(), EXIT);
			return;
		}
		setContentView(R.layout.activity_pending_task);
		// USERNAME falls back to null and the authentication time to an empty string when they are
		// not stored.
		String userName = PreferenceManager.getDefaultSharedPreferences(this).getString("USERNAME", null);
		String lastOnlineAuthTime = PreferenceManager.getDefaultSharedPreferences(this).getString("lastOnlineAuthenticationTime", "");
		setTitle(getString(R.string.app_name) + " > " + getString(R.string.pending));
		findViewById(R.id.status_text).setVisibility(View.GONE);
		((TextView) findViewById(R.id.login_text)).setText(Utility.getSpanText("Login as: ", userName, getResources().getColor(R.color.green_text)));
		((TextView) findViewById(R.id.auth_time_text)).setText(Utility.getSpanText("Auth on: ", lastOnlineAuthTime, getResources().getColor(R.color.green_text)));
		// The message is reset here only if onCreateDialog has already built the dialog.
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(getString(R.string.please_wait));
		}
		// The first showDialog call for this id makes onCreateDialog build the progress dialog. It
		// stays open until downloadPendingTask dismisses it or Cancel is pressed.
		showDialog(PROGRESS_DIALOG);
		// A new load starts only when no task is held or the held one has finished. A finished
		// task is detached and dropped first.
		if (pendingTask == null || pendingTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (pendingTask != null) {
				pendingTask.setDownloaderListener(null);
				pendingTask.cancel(true);
				pendingTask = null;
			}
			pendingTask = new PendingTask();
			pendingTask.setDownloaderListener(this);
			pendingTask.execute();
		}
	}

	private static final int	PROGRESS_DIALOG	= 1;
	private ProgressDialog		mProgressDialog;

	private AlertDialog			mAlertDialog;

	/**
	 * Builds an alert with one OK button that cannot be dismissed with back. When shouldExit is
	 * true, pressing OK finishes the activity.
	 */
	private void createErrorDialog(String errorMsg, final boolean shouldExit) {
		Collect.getInstance().getActivityLogger().logAction(this, "createErrorDialog", "show");
		mAlertDialog = new AlertDialog.Builder(this).create();
		mAlertDialog.setIcon(android.R.drawable.ic_dialog_info);
		mAlertDialog.setMessage(errorMsg);
		DialogInterface.OnClickListener errorListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				switch (i) {
					case DialogInterface.BUTTON_POSITIVE:
						Collect.getInstance().getActivityLogger().logAction(this, "createErrorDialog", shouldExit ? "exitApplication" : "OK");
						if (shouldExit) {
							finish();
						}
						break;
				}
			}
		};
		mAlertDialog.setCancelable(false);
		mAlertDialog.setButton(this.getString(R.string.ok), errorListener);
		mAlertDialog.show();
	}

	@Override
	public void downloadPendingTask(ArrayList<PendingTaskData> value) {
		dismissDialog(PROGRESS_DIALOG);
		pendingTask.setDownloaderListener(null);
		pendingTask = null;
		adapter = new CustomListAdapter(this, value);
		setListAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// A load still running stops reporting to this screen; a new one starts with the next
		// onCreate.
		if (pendingTask != null) {
			pendingTask.setDownloaderListener(null);
			pendingTask.cancel(true);
			pendingTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void pendingTaskStatus(String value) {
		pendingStatus = value;
		Log.i(t, pendingStatus);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case PROGRESS_DIALOG:
				Collect.getInstance().getActivityLogger().logAction(this, "onCreateDialog.PROGRESS_DIALOG", "show");
				mProgressDialog = new ProgressDialog(this);
				DialogInterface.OnClickListener loadingButtonListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Collect.getInstance().getActivityLogger().logAction(this, "onCreateDialog.PROGRESS_DIALOG", "OK");
						dialog.dismiss();
						if (pendingTask != null) {
							pendingTask.setDownloaderListener(null);
							pendingTask.cancel(true);
							pendingTask = null;
						}
					}
				};
				mProgressDialog.setTitle(getString(R.string.downloading_data));
				mProgressDialog.setMessage(getString(R.string.please_wait));
				mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
				mProgressDialog.setIndeterminate(true);
				// Back cannot dismiss the dialog, so the Cancel button is the only way to stop the
				// load from it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setButton(getString(R.string.cancel), loadingButtonListener);
				return mProgressDialog;
		}
		return null;
	}

	/**
	 * Holds the four views of one pending_item row so they can be filled without looking them up
	 * again.
	 */
	public class ViewHolder {
		public TextView		txtFormName;
		public TextView		form_detail;
		public ImageView	goto_map;
		public CheckBox		map_visited;

	}

	/**
	 * Binds the task list to rows. The checkbox handler changes each item's status in place on the
	 * list it was given.
	 */
	public class CustomListAdapter extends BaseAdapter {
		private List<PendingTaskData>	dataList;
		private LayoutInflater			mInflater;

		public CustomListAdapter(Activity activity, List<PendingTaskData> dataList) {
			this.dataList = dataList;
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so no other method is called for positions.
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public PendingTaskData getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id; for example, row 3 has id 3.
			return position;
		}

		/**
		 * Returns the position, the same value as getItemId.
		 */
		public long getFormId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// initialize the view holder
			if (convertView == null) {
				// inflate the row layout
				convertView = mInflater.inflate(R.layout.pending_item, null);

				holder = new ViewHolder();
				holder.txtFormName = (TextView) convertView.findViewById(R.id.txt_form_name);
				holder.form_detail = (TextView) convertView.findViewById(R.id.form_detail);
				holder.goto_map = (ImageView) convertView.findViewById(R.id.goto_map);
				holder.map_visited = (CheckBox) convertView.findViewById(R.id.map_visited);
			} else {
				// reuse the view holder stored on the recycled view, if any
				holder = (ViewHolder) convertView.getTag();
				// A recycled row that has no stored holder gets its views looked up again.
				if (holder == null) {
					holder = new ViewHolder();
					holder.txtFormName = (TextView) convertView.findViewById(R.id.txt_form_name);
					holder.form_detail = (TextView) convertView.findViewById(R.id.form_detail);
					holder.goto_map = (ImageView) convertView.findViewById(R.id.goto_map);
					holder.map_visited = (CheckBox) convertView.findViewById(R.id.map_visited);
				}
			}
			final PendingTaskData data = dataList.get(position);
			holder.txtFormName.setText(data.getFormID());
			holder.form_detail.setText(data.getDisplay());
			// A recycled row's checkbox shows this task's own status.
			holder.map_visited.setChecked(data.getStatus() == 1);
			// Opens the map screen for this task, passing lat, lon and radius as strings. For
			// example, a lat of 18.5 is sent as "18.5".
			holder.goto_map.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent i = new Intent(PendingTaskActivity.this, PendingTaskMapActivity.class);
					i.putExtra(LOCATION_MARKER_LAT, data.getLat() + "");
					i.putExtra(LOCATION_MARKER_LON, data.getLon() + "");
					i.putExtra(LOCATION_ACCURACY, data.getRadius() + "");
					startActivity(i);
				}
			});
			holder.map_visited.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The username is read again on each click and is null if none is stored.
					String prefUserName = PreferenceManager.getDefaultSharedPreferences(PendingTaskActivity.this).getString("USERNAME", null);
					// The item's status is set before sending, so the row shows the new state when
					// it is redrawn. Status is 1 when ticked and 0 when cleared.
					data.setStatus(((CheckBox) view).isChecked() ? 1 : 0);
					if (((CheckBox) view).isChecked()) {
						// Sends username, task id and "1". For example, ticking task 42 executes
						// with arguments of the username, "42" and "1".
						PendingTaskStatus pendingTaskStatus = new PendingTaskStatus();
						pendingTaskStatus.setStatusReceivedListener(PendingTaskActivity.this);
						pendingTaskStatus.execute(prefUserName, data.getId() + "", "1");
					} else {
						// Clearing the box sends the same arguments with "0".
						PendingTaskStatus pendingTaskStatus = new PendingTaskStatus();
						pendingTaskStatus.setStatusReceivedListener(PendingTaskActivity.this);
						pendingTaskStatus.execute(prefUserName, data.getId() + "", "0");
					}

				}
			});

			return convertView;
		}
	}
}
