/*
 * Stand-in for the marker info window of osmdroid's bonus pack, which no registry serves: the
 * type that Marker.setInfoWindow takes, bound to its map.
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public class MarkerInfoWindow {
    protected final MapView mMapView;

    public MarkerInfoWindow(MapView mapView) {
        mMapView = mapView;
    }
}
