/*
 * Stores any object as a row of Gson JSON tagged with its runtime class name in a one-table SQLite
 * database. getInstance keeps one helper per YYApplication object and rebuilds it when that object
 * changes. save runs on the caller's thread.
 */
package com.app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.YYApplication;
import com.google.gson.Gson;

/**
 * 本地对象库（SQLite）：按类名存对象的 JSON
 */
public class DbManager extends SQLiteOpenHelper {
	private static DbManager instance;

	private final YYApplication app;

	private DbManager(YYApplication app) {
		super(app, "objects.db", null, 1);
		this.app = app;
	}

	/** 库随应用（Application）而建 */
	public static synchronized DbManager getInstance() {
		if (instance == null || instance.app != YYApplication.getInstance()) {
			instance = new DbManager(YYApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE objects (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 存入一个对象，失败时抛出 */
	public void save(Object object) throws Exception {
		ContentValues values = new ContentValues();
		values.put("type", object.getClass().getName());
		values.put("json", new Gson().toJson(object));
		// insertOrThrow throws SQLException instead of returning -1, and save passes that
		// exception on to its caller.
		getWritableDatabase().insertOrThrow("objects", null, values);
	}
}
