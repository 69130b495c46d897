/*
 * Keeps an SQLite database with one apps table keyed by package name. open must run before
 * insertEmpDetails, because the insert uses the db field that only open sets. Each Employee
 * becomes one row, with its two bitmaps stored as PNG bytes.
 */
package com.minemex.funnyfacesnew;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The local store of the promo feed: one row an app, its two images as PNG bytes. A refresh
 * replaces the row of an app that is already there.
 */
public class DBhelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "promo.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_APPS = "apps";

	private SQLiteDatabase db;

	public DBhelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// package is the primary key, which is what lets CONFLICT_REPLACE in insertEmpDetails
		// replace an app's existing row instead of adding a second one.
		db.execSQL("CREATE TABLE " + TABLE_APPS + " (package TEXT PRIMARY KEY, name TEXT, disc TEXT, size TEXT,"
				+ " switch TEXT, icon BLOB, background BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with all its rows and recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
		onCreate(db);
	}

	public void open() {
		db = getWritableDatabase();
	}

	public void insertEmpDetails(Employee employee) {
		ContentValues values = new ContentValues();
		values.put("package", employee.packageName);
		values.put("name", employee.name);
		values.put("disc", employee.disc);
		values.put("size", employee.size);
		values.put("switch", employee.switchText);
		values.put("icon", toPng(employee.icon));
		values.put("background", toPng(employee.background));
		db.insertWithOnConflict(TABLE_APPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static byte[] toPng(Bitmap bitmap) {
		// A missing bitmap is stored as SQL NULL, so compress is never called on null.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
