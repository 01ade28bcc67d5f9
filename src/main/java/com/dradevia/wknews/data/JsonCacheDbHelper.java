/*
 * Declares the SQLite schema for a JSONCACHE table holding a JSON string per URL with an integer
 * DATE and an autoincrement ID, and leaves data untouched on upgrade. Its class object also serves
 * as the lock in the other helpers' getInstance.
 */
package com.dradevia.wknews.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JsonCacheDbHelper extends SQLiteOpenHelper {
    private static JsonCacheDbHelper instance = null;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE JSONCACHE (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "URL TEXT NOT NULL, " +
                "JSON TEXT NOT NULL, " +
                "DATE INTEGER NOT NULL )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    protected JsonCacheDbHelper() {
        super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
    }

}
