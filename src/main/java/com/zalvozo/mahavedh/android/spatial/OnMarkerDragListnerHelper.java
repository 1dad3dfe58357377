package com.zalvozo.mahavedh.android.spatial;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;

/**
 * A Marker subclass that adds only a constructor and a drag callback interface. Nothing in this
 * class calls the callbacks.
 */
public class OnMarkerDragListnerHelper extends Marker{
	
    public interface OnMarkerDragListenerHelper {

        /**
         *
         * @param marker - marker where drag started
         */
        public void onMarkerDragStart(Marker marker);

        /**
         *
         * @param marker - marker where drag ended
         */
        public void onMarkerDragEnd(Marker marker);

        /**
         * just notify that marker is being dragged 
         * @param marker - dragged marker object 
         */
        public void onMarkerDrag(Marker marker);
    }

    public OnMarkerDragListnerHelper(MapView mapView) {
        super(mapView);
    }

}
