package com.zalvozo.mahavedh.android.activities;

import android.app.Activity;
import android.os.Bundle;

import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.spatial.GeoRenderForPending;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Shows a pending task's place on the map: its marker and the circle of its radius.
 */
public class PendingTaskMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_task_map);
		MapView mapView = (MapView) findViewById(R.id.map_view);
		String lat = getIntent().getStringExtra(PendingTaskActivity.LOCATION_MARKER_LAT);
		String lon = getIntent().getStringExtra(PendingTaskActivity.LOCATION_MARKER_LON);
		new GeoRenderForPending(this, mapView).showMarker(lat, lon,
				getIntent().getStringExtra(PendingTaskActivity.LOCATION_ACCURACY));
		mapView.getController().setZoom(17);
		mapView.getController().setCenter(new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lon)));
	}
}
