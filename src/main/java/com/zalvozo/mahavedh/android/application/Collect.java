package com.zalvozo.mahavedh.android.application;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * The application: keeps the single instance and the app's folders on external storage.
 */
public class Collect extends Application {

    // The camera writes each picture here before it is moved into the KYC folder.
    public static String TMPFILE_PATH = getCachePath() + File.separator + "tmpfile.jpg";

    private static Collect singleton = null;

    private final ActivityLogger mActivityLogger = new ActivityLogger();

    public static Collect getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        singleton = this;
        super.onCreate();
    }

    public ActivityLogger getActivityLogger() {
        return mActivityLogger;
    }

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory() + File.separator + "mahavedh";
    }

    private static String getCachePath() {
        return getRootPath() + File.separator + ".cache";
    }

    public String getKycDocsPath() {
        return getRootPath() + File.separator + "kycdocs";
    }

    /**
     * Creates the app's folders; throws with a message when storage is not mounted or a folder
     * can't be made.
     */
    public static void createODKDirs() throws RuntimeException {
        String cardstatus = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(cardstatus)) {
            throw new RuntimeException("Mahavedh reports :: SDCard error: " + cardstatus);
        }
        TMPFILE_PATH = getCachePath() + File.separator + "tmpfile.jpg";
        String[] dirs = {getRootPath(), getInstance().getKycDocsPath(), getCachePath()};
        for (String dirName : dirs) {
            File dir = new File(dirName);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("Mahavedh reports :: Cannot create directory: " + dirName);
            }
            if (!dir.isDirectory()) {
                throw new RuntimeException("Mahavedh reports :: " + dirName + " exists, but is not a directory");
            }
        }
    }
}
