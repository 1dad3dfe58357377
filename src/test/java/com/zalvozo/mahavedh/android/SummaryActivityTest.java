package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvozo.mahavedh.android.activities.SummaryActivity;
import com.zalvozo.mahavedh.android.provider.InstanceProviderAPI.InstanceColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {
    private static final int[] TEXTS = {R.id.txt_form_name, R.id.txt_saved_form, R.id.txt_ready_form,
            R.id.txt_sent_form, R.id.txt_received_form, R.id.txt_QC_Done_form};

    @Before
    public void setUp() {
        TestSupport.phone(TestSupport.IMEI, null);
        TestSupport.loggedIn(TestSupport.USER);
        save("crop_info_2026", "complete", "submitted", "complete", "incomplete");
        save("cce_kharif_2026", "submitted", "incomplete", "incomplete", "submitted", "complete", "submitted");
        save("a_local_form", "incomplete");
    }

    private static void save(String formId, String... statuses) {
        for (String status : statuses) {
            ContentValues values = new ContentValues();
            values.put(InstanceColumns.DISPLAY_NAME, formId + " form");
            values.put(InstanceColumns.JR_FORM_ID, formId);
            values.put(InstanceColumns.STATUS, status);
            TestSupport.context().getContentResolver().insert(InstanceColumns.CONTENT_URI, values);
        }
    }

    /** The texts the summary list shows, one line per row. */
    private static String rows() {
        SummaryActivity activity = Robolectric.buildActivity(SummaryActivity.class).setup().get();
        TestSupport.idle();
        ListView list = activity.getListView();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : TEXTS) {
                shown.append(((TextView) row.findViewById(id)).getText()).append('|');
            }
            shown.append('\n');
        }
        return shown.toString();
    }

    @Test
    public void showsPhoneCountsPerFormWithServerCounts() {
        assertEquals("a_local_form form|Saved: 1 |Ready to Send: 0 |Sent to Server: 0 |Received at Server: N/A |QC Done: N/A |\n"
                + "cce_kharif_2026 form|Saved: 2 |Ready to Send: 1 |Sent to Server: 3 |Received at Server: 5 |QC Done: 2 |\n"
                + "crop_info_2026 form|Saved: 1 |Ready to Send: 2 |Sent to Server: 1 |Received at Server: 3 |QC Done: 1 |\n",
                rows());
    }

    @Test
    public void withoutNetworkServerCountsStayUnknown() {
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("a_local_form form|Saved: 1 |Ready to Send: 0 |Sent to Server: 0 |Received at Server: N/A |QC Done: N/A |\n"
                + "cce_kharif_2026 form|Saved: 2 |Ready to Send: 1 |Sent to Server: 3 |Received at Server: N/A |QC Done: N/A |\n"
                + "crop_info_2026 form|Saved: 1 |Ready to Send: 2 |Sent to Server: 1 |Received at Server: N/A |QC Done: N/A |\n",
                rows());
    }
}
