package com.zalvozo.mahavedh.android.spatial;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

/**
 * Offline bitmap tile source for zoom levels 1 to 6, with 256-pixel tiles stored as .png files
 * named by zoom and x/y position.
 */
public class CustomTileSource extends BitmapTileSourceBase {
    public CustomTileSource(String aName, ResourceProxy.string aResourceId) {
        super(aName, aResourceId, 1, 6, 256, ".png");
    }

    @Override
    public String getTileRelativeFilenameString(final MapTile tile) {
            final StringBuilder sb = new StringBuilder();
	    // Example: the tile at x=3, y=5, zoom 4 resolves to the path base followed by
	    // "/4/3_5.png".
	    sb.append(pathBase()).append('/').append(tile.getZoomLevel()).append('/').append(tile.getX()).append('_').append(tile.getY()).append(imageFilenameEnding());
            return sb.toString();
    }
}
