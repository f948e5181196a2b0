/*
 * Stores string settings as key/value rows in one SQLite table, conf, which gets the rows
 * soundEnabled=1 and gameLength=5 when the database is first created. The nested helper creates or
 * upgrades that table. open() must run before writeConf or readConf, because both use the database
 * handle it sets. close() shuts the database through the helper.
 */
package com.mivelix.airhockey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	
    private static final String DATABASE_NAME = "airhockey.db";
    /**
     * Raising this number makes the helper run onUpgrade on the next open instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    
    private SQLiteDatabase db;
    private final Context context;   
    private DatabaseHelper DBHelper;
    private final static String TAG = "DBHelper";

    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
            
    /**
     * Creates the database file when it is first opened and upgrades it when the stored version is
     * older than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            // _id is the primary key, so each setting has at most one row. The data column has
            // text affinity, so the numeric defaults below are stored as the text '1' and '5'.
            db.execSQL("create table conf(_id text primary key, data text);");
            db.execSQL("insert into conf(_id, data) values ('soundEnabled',1);");
            db.execSQL("insert into conf(_id, data) values ('gameLength',5);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion);
            // "if not exists" and "or ignore" keep an existing conf table and its rows, so an upgrade
            // never drops saved settings.
            db.execSQL("create table if not exists conf(_id text primary key, data text);");
            db.execSQL("insert or ignore into conf(_id, data) values ('soundEnabled',1);");
            db.execSQL("insert or ignore into conf(_id, data) values ('gameLength',5);");
        }
    }

    /**
     * getWritableDatabase may run onCreate or onUpgrade first. Returning this allows new
     * DBAdapter(ctx).open() in one expression.
     */
    public DBAdapter open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        DBHelper.close();
    }

    /**
     * Works as an upsert: it updates the row for key and inserts a new row only when no row
     * matched. For example, writeConf("gameLength", "7") rewrites the existing row, while a key
     * that was never stored gets its own row.
     */
    public void writeConf(final String key, final String data) {
    	final ContentValues values = new ContentValues();
        values.put("data", data);
    	// Binding the key as a selection argument means any characters in it are matched literally
    	// and not parsed as SQL.
    	int rowCount = db.update("conf", values, "_id=?", new String[] {String.valueOf(key)});
    	if (rowCount == 0) {
        values.put("_id", key);
        db.insert("conf", null, values);
    	}
    }

    /**
     * Returns the stored text for key, or null when no row has that key.
     */
    public String readConf(final String key) {
      final String columns[] = new String[] {"data"};
      final Cursor c = db.query("conf", columns, "_id=?", new String[] {String.valueOf(key)}, null, null, null);
      
        String returnValue = null;
        if (c != null){
	        
	        // The result of moveToFirst is ignored. An empty cursor has a count of 0, so nothing
	        // is read from it.
	        c.moveToFirst();
	        if (c.getCount() == 1) {
	          returnValue = c.getString(c.getColumnIndex("data"));
	        }
	        
	        c.close();
        }
        return returnValue;
    }
}
