package com.zalvozo.mahavedh.android.spatial;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

/**
 * The tile source of an .mbtiles file: named after the file, over the zoom levels it holds.
 */
public class MBTileSource extends BitmapTileSourceBase {

	public MBTileSource(String name, int minZoom, int maxZoom) {
		super(name, ResourceProxy.string.unknown, minZoom, maxZoom, 256, ".png");
	}

	public static MBTileSource createFromFile(File file) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery("SELECT MIN(zoom_level), MAX(zoom_level) FROM tiles", null);
			try {
				c.moveToFirst();
				String name = file.getName().replaceFirst("\\.[^.]*$", "");
				return new MBTileSource(name, c.getInt(0), c.getInt(1));
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}
}
