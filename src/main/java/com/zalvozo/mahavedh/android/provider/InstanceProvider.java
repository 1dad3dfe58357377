package com.zalvozo.mahavedh.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.zalvozo.mahavedh.android.provider.InstanceProviderAPI.InstanceColumns;

/**
 * Keeps the form instances saved on the phone in an SQLite table.
 */
public class InstanceProvider extends ContentProvider {
    private static final String DATABASE_NAME = "instances.db";
    private static final String INSTANCES_TABLE_NAME = "instances";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + INSTANCES_TABLE_NAME + " (" + InstanceColumns._ID + " integer primary key, "
                    + InstanceColumns.DISPLAY_NAME + " text not null, " + InstanceColumns.JR_FORM_ID + " text not null, "
                    + InstanceColumns.STATUS + " text not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The builder puts the selection inside parentheses, so a caller may close them to group.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(INSTANCES_TABLE_NAME);
        Cursor c = qb.query(mDbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.mahavedh.instance";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = mDbHelper.getWritableDatabase().insert(INSTANCES_TABLE_NAME, null, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        Uri instanceUri = ContentUris.withAppendedId(InstanceColumns.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(instanceUri, null);
        return instanceUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = mDbHelper.getWritableDatabase().delete(INSTANCES_TABLE_NAME, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = mDbHelper.getWritableDatabase().update(INSTANCES_TABLE_NAME, values, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
