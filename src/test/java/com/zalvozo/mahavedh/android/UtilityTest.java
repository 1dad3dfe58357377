package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import com.zalvozo.mahavedh.android.utilities.UrlUtils;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {
    private static final long MINUTE = 60000, HOUR = 60 * MINUTE;

    private static File jpeg(int width, int height) throws Exception {
        File file = new File(TestSupport.context().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void compressionRatioFallsByMegapixelBand() {
        int[] heights = {1490, 1500, 4490, 4500, 7490, 7500, 11490, 11500};
        int[] ratios = {100, 80, 80, 60, 60, 50, 50, 40};
        for (int i = 0; i < heights.length; i++) {
            assertEquals("height " + heights[i], ratios[i], Utility.getCompressionRatio(1024, heights[i]));
        }
    }

    @Test
    public void largePictureDecodesDownSampledAndMutable() throws Exception {
        Bitmap bitmap = Utility.decodeFile(jpeg(4000, 3000));
        assertEquals(2000, bitmap.getWidth());
        assertEquals(1500, bitmap.getHeight());
        assertTrue(bitmap.isMutable());
    }

    @Test
    public void decodeLeavesNoFileOpen() throws Exception {
        File photo = jpeg(40, 30);
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            Utility.decodeFile(photo);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 20);
    }

    @Test
    public void textIsDrawnOnlyForFlagsSetToYes() {
        String[][] flags = {{"Yes", "No", "No"}, {"No", "yes", "No"}, {"No", "No", "YES"}, {"No", "No", "No"}};
        for (String[] f : flags) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Bitmap blank = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            Utility.tagTextOnImage(bitmap, "Pune 18.52,73.85", "2026-06-01 10:00", Typeface.DEFAULT, f[0], f[1], f[2], 24);
            assertEquals(String.join(",", f), f != flags[3], !bitmap.sameAs(blank));
        }
    }

    @Test
    public void geoTagWritesTheHemispheres() throws Exception {
        String path = jpeg(40, 30).getPath();
        Utility.MarkGeoTagImage(path, "-33.8688", "-70.6693");
        ExifInterface exif = new ExifInterface(path);
        assertEquals("S", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("W", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        assertEquals(-33.8688, latLong[0], 1e-4);
        assertEquals(-70.6693, latLong[1], 1e-4);
    }

    @Test
    public void timeLimits() {
        assertTrue(Utility.notificationValidity(ago(24 * HOUR - MINUTE)));
        assertFalse(Utility.notificationValidity(ago(24 * HOUR + MINUTE)));
        assertTrue(Utility.systemTimeValidity(ago(MINUTE)));
        assertFalse(Utility.systemTimeValidity(ago(-MINUTE)));
    }

    private static String offline(long millis) {
        Context context = TestSupport.context();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("lastOnlineAuthenticationTime", ago(millis)).commit();
        return Utility.checkOfflineAuthentication(context);
    }

    @Test
    public void offlineLoginLastsThrough172FullHours() {
        assertEquals("User Authenticated", offline(173 * HOUR - MINUTE));
        assertEquals("User Authentication failure", offline(173 * HOUR + MINUTE));
        assertEquals("User Authentication failure", offline(-MINUTE));
    }

    @Test
    public void deletesTreesAndTheCache() throws Exception {
        Context context = TestSupport.context();
        File tree = new File(context.getFilesDir(), "tree/sub");
        assertTrue(tree.mkdirs());
        assertTrue(new File(tree, "a.txt").createNewFile());
        assertFalse(Utility.deletefile(tree.getParentFile()));
        Utility.deleteRecursive(tree.getParentFile());
        assertFalse(tree.getParentFile().exists());
        File cache = context.getCacheDir();
        assertTrue(new File(cache, "c.tmp").createNewFile());
        Utility.trimCache(context);
        assertFalse(cache.exists());
    }

    @Test
    public void urlValidity() {
        assertTrue(UrlUtils.isValidUrl("http://api.example/svc/api/GetOTP?value=1"));
        assertFalse(UrlUtils.isValidUrl("api.example/svc"));
    }
}
