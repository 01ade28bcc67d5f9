/*
 * Stores voice-chat messages in one SQLite table and reads them back a page at a time. getInstance
 * returns a single helper per process, built on the application context. saveMessages appends rows
 * inside one transaction; the autoincrement _id records insertion order, and loadMessages uses it
 * to find the newest rows, then reverses each page into oldest-first order.
 */
package com.dradevia.wknews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradevia.wknews.ui.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 语音聊天的消息记录,按页读取:第 1 页是最新的 PAGE_SIZE 条,页内按时间先后排列。
 */
public class ChatHistoryStore extends SQLiteOpenHelper {
    /**
     * Rows per page; page n skips (n - 1) * 20 rows, so page 2 holds the 21st to 40th newest.
     */
    private static final int PAGE_SIZE = 20;
    private static ChatHistoryStore instance;

    public static synchronized ChatHistoryStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new ChatHistoryStore(context.getApplicationContext());
        }
        return instance;
    }

    private ChatHistoryStore(Context context) {
        // Schema version 1; onCreate runs only when this database file does not exist yet.
        super(context, "chat_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Booleans are stored as 0 or 1 integers; loadMessages reads only 1 as true.
        db.execSQL("create table chat_message(_id integer primary key autoincrement,"
                + " is_news integer, is_mine integer, news_id text, title text, content text,"
                + " img text, url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Page 1 holds the newest messages; a page past the oldest one is empty.
     */
    public List<ChatMessage> loadMessages(int page) {
        List<ChatMessage> messages = new ArrayList<>();
        // Newest first by _id, cut to one page; the column order here fixes the indexes 0 to 6
        // read below.
        Cursor cursor = getReadableDatabase().rawQuery(
                "select is_news, is_mine, news_id, title, content, img, url from chat_message"
                        + " order by _id desc limit ? offset ?",
                new String[]{String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE)});
        try {
            while (cursor.moveToNext()) {
                messages.add(new ChatMessage(cursor.getInt(0) == 1, cursor.getInt(1) == 1,
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6)));
            }
        } finally {
            cursor.close();
        }
        // The query gives newest first; reversing puts the page back in the order the messages
        // were saved.
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Appends the messages after those already stored, in list order.
     */
    public void saveMessages(List<ChatMessage> messages) {
        SQLiteDatabase db = getWritableDatabase();
        // All inserts commit together; if anything throws before setTransactionSuccessful,
        // endTransaction rolls the whole list back. An empty list commits no rows.
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                ContentValues values = new ContentValues();
                values.put("is_news", message.isNews() ? 1 : 0);
                values.put("is_mine", message.isMine() ? 1 : 0);
                values.put("news_id", message.getId());
                values.put("title", message.getTitle());
                values.put("content", message.getContent());
                values.put("img", message.getImg());
                values.put("url", message.getUrl());
                db.insert("chat_message", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
