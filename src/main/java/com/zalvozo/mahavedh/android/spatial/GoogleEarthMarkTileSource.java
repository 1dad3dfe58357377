/*
 * Online tile source for zoom levels 0 to 20 with 256-pixel tiles. Each tile URL is built by
 * filling the base URL's format specifiers with the tile's position.
 */
package com.zalvozo.mahavedh.android.spatial;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

/**
 * 
 * This class defines a Google Earth online tile source.
 * 
 */
public class GoogleEarthMarkTileSource extends OnlineTileSourceBase {

	public GoogleEarthMarkTileSource(String pName, String[] aUrl, String fileExtension) {
		super(pName, ResourceProxy.string.unknown, 0, 20, 256, fileExtension, aUrl);
	};

	@Override
	public String getTileURLString(MapTile aTile) {
		// The arguments go in x, y, zoom order. Example: a base URL with three %d specifiers and
		// tile x=5, y=9, zoom 4 becomes that URL with 5, 9 and 4 substituted in turn.
		return String.format(getBaseUrl(), aTile.getX(), aTile.getY(), aTile.getZoomLevel());
	}

}
