package com.PelriVan.sca.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "UpdateGPS";

	// Table Name
	private static final String TABLE_UPDATE = "Update";

	// Table column names
	private static final String KEY_LOGIN_NAME = "_loginName";

	private static final String KEY_USER_NAME = "_userName";

	private static final String KEY_DATETIME = "_dateTime";

	private static final String KEY_TOTAL_DISTANCE = "_distance";

	private static final String KEY_ACCURACY_INFEET = "accuracy";

	private static final String KEY_ALTITUDE_INFEET = "altitude";

	private static final String KEY_ADDRESS = "_address";

	/**
	 * Raising this makes onUpgrade run on existing installs, which drops the table and every
	 * stored row.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// "Update" is an SQL keyword, so the table name is quoted
		String CREATE_STUDENT_TABLE = "CREATE TABLE \"" + TABLE_UPDATE + "\"("
				+ KEY_LOGIN_NAME + " TEXT," + KEY_USER_NAME + " TEXT,"
				+ KEY_DATETIME + " DATETIME," + KEY_TOTAL_DISTANCE + " TEXT,"
				+ KEY_ACCURACY_INFEET + " TEXT," + KEY_ALTITUDE_INFEET
				+ " TEXT," + KEY_ADDRESS + " TEXT" + ")";
		// Only _dateTime is declared DATETIME; distance, accuracy and altitude are stored as text.
		db.execSQL(CREATE_STUDENT_TABLE);
	}

	/**
	 * Runs on any version increase and discards all existing rows rather than migrating them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS \"" + TABLE_UPDATE + "\"");
		// Create tables again
		onCreate(db);
	}

	// Inserting student details in DB Table.
	public void insertStudent(HashMap<String, String> queryValues) {
		// Values are read from the map under literal keys such as "KEY_LOGIN_NAME" and stored in
		// the matching columns; a missing key stores null.
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_LOGIN_NAME, queryValues.get("KEY_LOGIN_NAME"));
		values.put(KEY_USER_NAME, queryValues.get("KEY_USER_NAME"));
		values.put(KEY_DATETIME, queryValues.get("KEY_DATETIME"));
		values.put(KEY_TOTAL_DISTANCE, queryValues.get("KEY_TOTAL_DISTANCE"));
		values.put(KEY_ACCURACY_INFEET, queryValues.get("KEY_ACCURACY_INFEET"));
		values.put(KEY_ALTITUDE_INFEET, queryValues.get("KEY_ALTITUDE_INFEET"));
		values.put(KEY_ADDRESS, queryValues.get("KEY_ADDRESS"));
		
		database.insert(
				"\"" + TABLE_UPDATE + "\"", null, values);
		// Closed after every insert, so each call opens the database again.
		database.close();
	}
}
