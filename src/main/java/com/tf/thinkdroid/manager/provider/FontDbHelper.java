/*
 * Opens font.db at schema version 1 and creates its single font table, whose columns FontProvider
 * reads and writes.
 */
package com.tf.thinkdroid.manager.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FontDbHelper extends SQLiteOpenHelper {

    public FontDbHelper(Context context) {
        super(context, "font.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE font (_id INTEGER PRIMARY KEY, description LONG, filename TEXT, mdate TEXT, meta TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS font");
        onCreate(db);
    }

}
