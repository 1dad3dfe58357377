/*
 * Tests the tile provider that reads map tiles from an MBTiles SQLite file, and the file names and
 * URLs that two tile sources build for a tile. The provider test writes a tiles table whose images
 * differ only in size, so each loaded bitmap's width shows which row was read. Native graphics
 * mode makes the PNG encoding and decoding real.
 */
package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.zalvozo.mahavedh.android.spatial.CustomTileSource;
import com.zalvozo.mahavedh.android.spatial.GoogleEarthMarkTileSource;
import com.zalvozo.mahavedh.android.spatial.MBTileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MBTileProviderTest {

    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank size-by-size bitmap encoded as PNG; its width alone identifies it.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Requests the tile and waits (at most 5 s) until the provider has loaded it (returned) or failed (null). */
    private static BitmapDrawable load(MBTileProvider provider, MapTile tile) throws InterruptedException {
        List<Integer> done = new ArrayList<>();
        provider.setTileRequestCompleteHandler(new Handler(Looper.getMainLooper(), m -> done.add(m.what)));
        // The first request only queues the load and returns null.
        assertNull(provider.getMapTile(tile));
        // Polls up to 500 times at 10 ms each, idling the main looper every time so the handler
        // receives the provider's completion message.
        for (int i = 0; i < 500 && done.isEmpty(); i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertFalse(done.isEmpty());
        return done.get(0) == MapTile.MAPTILE_SUCCESS_ID ? (BitmapDrawable) provider.getMapTile(tile) : null;
    }

    @Test
    public void deliversTheFilesTilesCountingRowsFromTheBottom() throws Exception {
        File file = new File(TestSupport.context().getCacheDir(), "area.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tiles (zoom_level integer, tile_column integer, tile_row integer, tile_data blob)");
        // Zoom 2 has 4 rows; the 8-pixel tile is stored at row 3 and the 16-pixel one at row 0.
        db.execSQL("INSERT INTO tiles VALUES (2, 1, 3, ?), (2, 1, 0, ?)", new Object[] {png(8), png(16)});
        db.close();
        MBTileProvider provider = new MBTileProvider(new SimpleRegisterReceiver(TestSupport.context()), file);
        // Tile y 0 reads stored row 4 - 1 - 0 = 3, so rows count from the bottom; y 3 reads row 0.
        assertEquals(8, load(provider, new MapTile(2, 1, 0)).getBitmap().getWidth());
        assertEquals(16, load(provider, new MapTile(2, 1, 3)).getBitmap().getWidth());
        // Column 2 has no stored tile, so the load reports failure and the helper returns null.
        assertNull(load(provider, new MapTile(2, 2, 2)));
        provider.detach();
    }

    @Test
    public void tileSourcesNameTheirTiles() {
        MapTile tile = new MapTile(3, 5, 2);
        assertEquals("base/3/5_2.png",
                new CustomTileSource("base", ResourceProxy.string.unknown).getTileRelativeFilenameString(tile));
        assertEquals("http://t.example/5/2/3", new GoogleEarthMarkTileSource("earth",
                new String[] {"http://t.example/%d/%d/%d"}, ".png").getTileURLString(tile));
    }
}
