/*
 * Records search terms in the SQLite table search_history, one row per distinct title with the
 * time it was last saved, through a shared helper from getInstance. saveSearch writes a term with
 * the current time, getHistory reads all terms newest first, and clearHistory deletes them all.
 * The schema version is fixed at 1 and onUpgrade is empty.
 */
package com.dradevia.wknews.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dradevia.wknews.ui.bean.SearchHistory;
import com.dradevia.wknews.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {
    private static SearchHistoryDbHelper instance = null;

    public SearchHistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SearchHistoryDbHelper(Context context, String name) {
        this(context, name, null, // 游标工厂
                1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Title is the primary key, so saving a term already present replaces its row and
        // refreshes its time.
        db.execSQL("create table search_history(id integer  , title text primary key,time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static SearchHistoryDbHelper getInstance(Context context) {
        // Creates the shared helper once for the database file "search_history", rechecking null
        // under the lock so concurrent first calls build only one.
        if (instance == null) {
            synchronized (JsonCacheDbHelper.class) {
                if (instance == null) {
                    instance = new SearchHistoryDbHelper(context, "search_history");
                }
            }
        }
        return instance;
    }


    /**
     * 保存单个搜索词条
     *
     * @param tittle 热搜词
     */
    public void saveSearch(String tittle) {
        // Only title and time are written; id is left unset. The time text "yyyy-MM-dd HH:mm:ss"
        // is fixed-width with larger units first, so text order equals time order: on the same day
        // 09:00:00 sorts before 10:00:00.
        instance.getReadableDatabase().beginTransaction();
        ContentValues values = new ContentValues();
        values.put("title", tittle);
        values.put("time", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        instance.getReadableDatabase().replace("search_history", null, values);
        instance.getReadableDatabase().setTransactionSuccessful();
        instance.getReadableDatabase().endTransaction();
        closeDb();
    }

    /**
     * 获取 搜索词条历史记录
     * @return List<SearchHistory> 搜索历史记录 按时间排序
     */
    public List<SearchHistory> getHistory() {
        List<SearchHistory> list = new ArrayList<>();
        // "time desc" puts the most recently saved term first.
        Cursor c = instance.getReadableDatabase().query("search_history", null, null, null, null, null, "time desc");
        Log.e("DataBaseHelper", "  select ");
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            String tittle = c.getString(c.getColumnIndex("title"));
            String time = c.getString(c.getColumnIndex("time"));
            Log.e("DataBaseHelper", "id: " + id);
            Log.e("DataBaseHelper", "title: " + tittle);
            Log.e("DataBaseHelper", "time: " + time);
            SearchHistory history = new SearchHistory(id, tittle, time);
            list.add(history);
        }
        c.close();
        closeDb();
        return list;
    }

    public void clearHistory() {
        instance.getReadableDatabase().delete("search_history", null, null);
        Log.e("DataBaseHelper", "clear ");
    }

    public void closeDb() {
        // Closes the shared database; later calls reopen it through getReadableDatabase.
        instance.getReadableDatabase().close();
    }
}
