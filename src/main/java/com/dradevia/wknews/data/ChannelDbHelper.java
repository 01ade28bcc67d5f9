/*
 * Persists the user's news channel list in an SQLite table, userhobby, keyed by channel title,
 * through one shared helper returned by getInstance. Callers save or replace channels one at a
 * time, change a channel's isnew flag, read the whole list ordered by sort, delete by title, or
 * clear it. Four of the five data methods close the database when done, so the next call reopens
 * it through getReadableDatabase. The schema version is the app's version code, so a build with a
 * newer code runs onUpgrade, which empties the table and calls DataCleaner.clearCache.
 */
package com.dradevia.wknews.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradevia.wknews.cache.DataCleaner;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;

public class ChannelDbHelper extends SQLiteOpenHelper {
    private static ChannelDbHelper instance = null;
    Context context;
    /**
     * Title is the primary key, so writing a row whose title already exists with replace swaps out
     * the old row; id is not unique.
     */
    private String createSql = "create table userhobby" +
            "(id int  , title text primary key ," +
            "isnew boolean,type text ,sort int)";

    public ChannelDbHelper(Context context, String name, // 数据库名字
                           SQLiteDatabase.CursorFactory factory, // 游标工厂
                           int version) { // 数据库版本

        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Uses the installed version code as the schema version, which is what makes onUpgrade run
     * after an app update.
     */
    public ChannelDbHelper(Context context, String name) {
        this(context, name, null, // 游标工厂
                AppUtils.getVersionCode(context));
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are deleted but the table is kept, so the schema stays as onCreate made it; an
        // SQLException is printed and swallowed.
        try {
            db.execSQL("delete from userhobby");
            DataCleaner.clearCache(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ChannelDbHelper getInstance(Context context) {
        // Lazily creates one helper for the database file "userhobby"; the second null check
        // inside the lock stops two threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (JsonCacheDbHelper.class) {
                if (instance == null) {
                    instance = new ChannelDbHelper(context, "userhobby");
                }
            }
        }
        return instance;
    }


    /**
     * 保存单个频道
     *
     * @param id
     * @param title
     * @param isNew
     * @param sort
     * @param type
     */
    public void saveChannel(int id, String title, int isNew, int sort, String type) {
        Logger.log("ControlNewsHobbyActivity", "id: " + id + "title: " + title + "sort: " + sort);
        // replace inserts the row, or removes the existing row with the same title and inserts
        // this one: saving "Sports" with sort 2 and then with sort 5 leaves one "Sports" row with
        // sort 5. The transaction is marked successful before endTransaction, so the write is
        // committed.
        instance.getReadableDatabase().beginTransaction();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("isnew", isNew);
        values.put("sort", sort);
        values.put("type", type);
        instance.getReadableDatabase().replace("userhobby", null, values);
        instance.getReadableDatabase().setTransactionSuccessful();
        instance.getReadableDatabase().endTransaction();
        closeDb();
    }

    /**
     * Updates only the isnew column of the row whose title matches; id and sort are accepted but
     * not written, and the database is left open.
     */
    public void setNewFlag(int id, String title, int isNew, int sort) {
        ContentValues values = new ContentValues();
        values.put("isnew", isNew);
        instance.getReadableDatabase().update("userhobby", values, "title=?", new String[]{title});
    }


    public ArrayList<ChannelItem> getChannels() {
        ArrayList<ChannelItem> array = new ArrayList<ChannelItem>();

        // Reads every column of every row in ascending sort order; each row becomes a ChannelItem
        // whose integer id is turned into a string, so id 7 becomes "7".
        Cursor cursor = instance.getReadableDatabase().query("userhobby", null, null, null, null, null, "sort asc");
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            int isNew = cursor.getInt(cursor.getColumnIndex("isnew"));
            int sort = cursor.getInt(cursor.getColumnIndex("sort"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            ChannelItem item = new ChannelItem("" + id, title, isNew, sort, type);
            array.add(item);
        }
        cursor.close();
        closeDb();
        return array;
    }


    /**
     * 根据名字删除某个频道
     *
     * @param title
     */
    public void removeChannel(String title) {
        // Deletes by exact title; a title with no matching row deletes nothing.
        instance.getReadableDatabase().delete("userhobby", "title=?", new String[]{title});
        closeDb();
    }

    public void clearChannels() {
        instance.getReadableDatabase().delete("userhobby", null, null);
        closeDb();
        Logger.log("ControlNewsHobbyActivity", "clear ");
    }

    public void closeDb() {
        // Closes the shared database; the next getReadableDatabase call on the instance opens it
        // again.
        instance.getReadableDatabase().close();
    }
}
