/*
 * Stand-in for the map marker overlay of osmdroid's bonus pack, which no registry serves: a
 * point overlay that draws its icon at its position, placed by its anchor, through the map's
 * projection.
 */
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {
    protected GeoPoint mPosition = new GeoPoint(0.0, 0.0);
    protected Drawable mIcon;
    protected float mAnchorU = 0.5f, mAnchorV = 1.0f;
    protected boolean mDraggable;
    protected String mTitle, mSnippet;
    protected MarkerInfoWindow mInfoWindow;

    public Marker(MapView mapView) {
        super(mapView.getContext());
    }

    public void setPosition(GeoPoint position) {
        mPosition = position.clone();
    }

    public GeoPoint getPosition() {
        return mPosition;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setAnchor(float anchorU, float anchorV) {
        mAnchorU = anchorU;
        mAnchorV = anchorV;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setInfoWindow(MarkerInfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || mIcon == null) {
            return;
        }
        Point point = mapView.getProjection().toPixels(mPosition, null);
        int width = mIcon.getIntrinsicWidth();
        int height = mIcon.getIntrinsicHeight();
        int left = point.x - Math.round(width * mAnchorU);
        int top = point.y - Math.round(height * mAnchorV);
        mIcon.setBounds(left, top, left + width, top + height);
        mIcon.draw(canvas);
    }
}
