package com.zalvozo.mahavedh.android.spatial;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileRequestState;
import org.osmdroid.tileprovider.modules.MapTileFileStorageProviderBase;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase.LowMemoryException;
import org.osmdroid.tileprovider.tilesource.ITileSource;

/**
 * Loads tiles from the tiles table of an .mbtiles file.
 */
public class MBTileModuleProvider extends MapTileFileStorageProviderBase {

	private final SQLiteDatabase mDatabase;
	private MBTileSource mTileSource;

	public MBTileModuleProvider(IRegisterReceiver pRegisterReceiver, File file, MBTileSource tileSource) {
		super(pRegisterReceiver, NUMBER_OF_TILE_FILESYSTEM_THREADS, TILE_FILESYSTEM_MAXIMUM_QUEUE_SIZE);
		mTileSource = tileSource;
		mDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	protected String getName() {
		return "MBTiles File Archive Provider";
	}

	@Override
	protected String getThreadGroupName() {
		return "mbtilesarchive";
	}

	@Override
	protected Runnable getTileLoader() {
		return new TileLoader();
	}

	@Override
	public boolean getUsesDataConnection() {
		return false;
	}

	@Override
	public int getMinimumZoomLevel() {
		return mTileSource.getMinimumZoomLevel();
	}

	@Override
	public int getMaximumZoomLevel() {
		return mTileSource.getMaximumZoomLevel();
	}

	@Override
	public void setTileSource(ITileSource tileSource) {
		if (tileSource instanceof MBTileSource) {
			mTileSource = (MBTileSource) tileSource;
		}
	}

	@Override
	public void detach() {
		mDatabase.close();
		super.detach();
	}

	private class TileLoader extends MapTileFileStorageProviderBase.TileLoader {

		@Override
		protected Drawable loadTile(MapTileRequestState pState) throws CantContinueException {
			MapTile tile = pState.getMapTile();
			// MBTiles keeps TMS rows, which count from the bottom of the map.
			int row = (1 << tile.getZoomLevel()) - 1 - tile.getY();
			Cursor c = mDatabase.query("tiles", new String[] { "tile_data" },
					"zoom_level = ? AND tile_column = ? AND tile_row = ?",
					new String[] { String.valueOf(tile.getZoomLevel()), String.valueOf(tile.getX()), String.valueOf(row) },
					null, null, null);
			try {
				return c.moveToFirst() ? mTileSource.getDrawable(new ByteArrayInputStream(c.getBlob(0))) : null;
			} catch (LowMemoryException e) {
				throw new CantContinueException(e);
			} finally {
				c.close();
			}
		}
	}
}
