package com.zalvozo.mahavedh.android.spatial;

import android.net.Uri;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;

/**
 * A marker that also keeps the form instance it stands for.
 */
public class CustomMarkerHelper extends Marker {
    private String marker_name, marker_status, marker_url, marker_id, marker_geoField;
    private Uri marker_uri;

    public CustomMarkerHelper(MapView mapView) {
        super(mapView);
    }

    public void setMarker_name(String marker_name) { this.marker_name = marker_name; }
    public void setMarker_uri(Uri marker_uri) { this.marker_uri = marker_uri; }
    public void setMarker_status(String marker_status) { this.marker_status = marker_status; }
    public void setMarker_url(String marker_url) { this.marker_url = marker_url; }
    public void setMarker_id(String marker_id) { this.marker_id = marker_id; }
    public void setMarker_geoField(String marker_geoField) { this.marker_geoField = marker_geoField; }
}
