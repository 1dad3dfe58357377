/*
 * Tests the pending task list and its map screen for a newly registered, logged-in user. The rows
 * show the user's tasks from the server, and a row's checkbox sends the task's status. Reused row
 * views show their own task's state. A load that ends after the screen is destroyed leaves no
 * adapter. The map shows a marker with an accuracy circle, or only the marker when the radius is
 * not a number.
 */
package com.zalvozo.mahavedh.android;

import static com.zalvozo.mahavedh.android.activities.PendingTaskActivity.LOCATION_ACCURACY;
import static com.zalvozo.mahavedh.android.activities.PendingTaskActivity.LOCATION_MARKER_LAT;
import static com.zalvozo.mahavedh.android.activities.PendingTaskActivity.LOCATION_MARKER_LON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvozo.mahavedh.android.activities.PendingTaskActivity;
import com.zalvozo.mahavedh.android.activities.PendingTaskMapActivity;
import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.spatial.CircleOverlay;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PendingTaskActivityTest {
    private String user;
    private PendingTaskActivity activity;

    @Before
    public void setUp() {
        TestSupport.phone(TestSupport.IMEI, null);
        user = TestSupport.register("pass@123", TestSupport.IMEI);
        TestSupport.loggedIn(user);
        // Idling after setup lets the task list load and fill the adapter before each test.
        activity = Robolectric.buildActivity(PendingTaskActivity.class).setup().get();
        TestSupport.idle();
    }

    private View row(int position) {
        ListView list = activity.getListView();
        // Passing null as the recycled view makes the adapter build a fresh row on each call, so
        // repeated row(1) calls give distinct views.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int status(int task) throws Exception {
        // Reads the task's status back from the server's pending task JSON by list index.
        return new JSONArray(ApiManager.getPendingTaskData(user)).getJSONObject(task).getInt("status");
    }

    private static List<Overlay> overlays(Intent intent) {
        PendingTaskMapActivity map = Robolectric.buildActivity(PendingTaskMapActivity.class, intent).setup().get();
        return ((MapView) map.findViewById(R.id.map_view)).getOverlays();
    }

    @Test
    public void listShowsTheUsersTasks() {
        assertEquals(2, activity.getListAdapter().getCount());
        assertEquals("crop_info_2026", text(row(1), R.id.txt_form_name));
        assertEquals("Sample crop info, Nagpur", text(row(1), R.id.form_detail));
        assertEquals("Login as: " + user, text(activity.getWindow().getDecorView(), R.id.login_text));
    }

    @Test
    public void checkboxSendsTheTaskStatus() throws Exception {
        // Checking row 1 sets task 1 to 1 and leaves task 0 at 0; unchecking sets it back to 0.
        View box = row(1).findViewById(R.id.map_visited);
        box.performClick();
        assertEquals(1, status(1));
        assertEquals(0, status(0));
        box.performClick();
        assertEquals(0, status(1));
    }

    @Test
    public void recycledRowShowsItsOwnTasksCheckbox() {
        ListView list = activity.getListView();
        View row = row(1);
        row.findViewById(R.id.map_visited).performClick();
        // Row 1's view, after its box was checked, is handed back as the recycled view. For
        // position 0 the box must come back unchecked and for position 1 checked, so the adapter
        // sets the box from each task.
        assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.map_visited)).isChecked());
        assertTrue(((CheckBox) list.getAdapter().getView(1, row, list).findViewById(R.id.map_visited)).isChecked());
    }

    @Test
    public void loadEndingAfterTheScreenIsGoneIsDropped() {
        PausedExecutorService executor = new PausedExecutorService();
        // The paused executor holds the list load until runAll, so destroy happens first and the
        // result arrives after the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        PendingTaskActivity gone = Robolectric.buildActivity(PendingTaskActivity.class).setup().destroy().get();
        executor.runAll();
        TestSupport.idle();
        assertNull(gone.getListAdapter());
    }

    @Test
    public void mapIconShowsMarkerAndCircle() {
        row(0).findViewById(R.id.goto_map).performClick();
        // The intent that row 0's map icon started carries the task's position and radius to the
        // map screen.
        List<Overlay> overlays = overlays(shadowOf(activity).getNextStartedActivity());
        GeoPoint point = ((Marker) overlays.get(0)).getPosition();
        assertEquals(18.5204, point.getLatitude(), 1e-6);
        assertEquals(73.8567, point.getLongitude(), 1e-6);
        assertTrue(overlays.get(1) instanceof CircleOverlay);
    }

    @Test
    public void radiusNotANumberStillShowsTheMarker() {
        List<Overlay> overlays = overlays(new Intent(activity, PendingTaskMapActivity.class)
                .putExtra(LOCATION_MARKER_LAT, "18.5204").putExtra(LOCATION_MARKER_LON, "73.8567")
                .putExtra(LOCATION_ACCURACY, "wide"));
        // A radius of wide cannot be parsed, so the circle is left out.
        assertEquals(1, overlays.size());
        assertTrue(overlays.get(0) instanceof Marker);
    }
}
