package com.zalvozo.mahavedh.android.spatial;

import android.net.Uri;

import org.osmdroid.bonuspack.overlays.MarkerInfoWindow;
import org.osmdroid.views.MapView;

/**
 * The info window of a form instance's marker.
 */
public class CustomPopupMaker extends MarkerInfoWindow {
    private final Uri instanceUri;

    public CustomPopupMaker(MapView mapView, Uri instanceUri) {
        super(mapView);
        this.instanceUri = instanceUri;
    }
}
