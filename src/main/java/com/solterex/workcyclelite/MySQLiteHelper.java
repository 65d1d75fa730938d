package com.solterex.workcyclelite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper for the presets table. Rows are looked up by preset name, and the schema does
 * not make names unique.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	// Table name.
	public static final String TABLE_PRESETS = "presets";

	// Table Columns for data.
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PRESET_NAME = "preset";
	public static final String COLUMN_STUDY_LENGTH = "studyLength";
	public static final String COLUMN_BREAK_LENGTH = "breakLength";

	public static final String DEFAULT_PRESET_NAME = "Default";
	/**
	 * Lengths are in milliseconds: 1800000 ms is 30 minutes.
	 */
	private final long DEFAULT_STUDY_LENGTH = 1800000;
	private final long DEFAULT_BREAK_LENGTH = 1800000;

	// Database information
	private static final String DATABASE_NAME = "presets.db";
	/**
	 * Raising this value runs onUpgrade, which drops all user presets.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_PRESETS
			+ "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_PRESET_NAME
					+ " text not null, " + COLUMN_STUDY_LENGTH + " integer not null, " + COLUMN_BREAK_LENGTH + " integer not null);";

	// Singleton instance.
	private static MySQLiteHelper mInstance = null;

	// Private constructor.
	private MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Static Instance for Singleton Design Pattern.
	public static MySQLiteHelper getInstance(Context context) {

		if (mInstance == null) {
			// The application context is used so the singleton does not keep an activity alive.
			mInstance = new MySQLiteHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The Default row is seeded here; callers reading lengths for "Default" depend on it
		// existing.
		db.execSQL(DATABASE_CREATE);

		// Create default data.
		ContentValues data = new ContentValues();
		data.put(COLUMN_PRESET_NAME, DEFAULT_PRESET_NAME);
		data.put(COLUMN_STUDY_LENGTH, DEFAULT_STUDY_LENGTH);
		data.put(COLUMN_BREAK_LENGTH, DEFAULT_BREAK_LENGTH);
		db.insert(TABLE_PRESETS, null, data);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Delete the table, then recreate table when a new database version is
		// detected.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESETS);
		// The upgrade keeps no data: only the Default preset is recreated.
		onCreate(db);
	}

	// Adds a new preset to the database with default values.
	public void addNewPreset(String newPreset) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues data = new ContentValues();
		data.put(COLUMN_PRESET_NAME, newPreset);
		data.put(COLUMN_STUDY_LENGTH, DEFAULT_STUDY_LENGTH);
		data.put(COLUMN_BREAK_LENGTH, DEFAULT_BREAK_LENGTH);
		db.insert(TABLE_PRESETS, null, data);

		// Closing after each write is fine because the helper reopens on the next
		// getWritableDatabase call.
		db.close();
	}
	
	// Deletes a selected preset from the database.
	public void deletePreset(String presetName){
		SQLiteDatabase db = this.getWritableDatabase();
	
		// All rows with this name are removed; an unknown name deletes nothing.
		db.delete(TABLE_PRESETS, COLUMN_PRESET_NAME + "=?", new String[] { presetName });
	
		db.close();
	
	}
	
	
	
	// Logs data from database. Used for debugging.
	public void logAllData(){
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_PRESETS, null, null, null, null, null, null);
		// Logged at error level, so the dump appears even under restrictive log filters.
		Log.e("DBHELPER", DatabaseUtils.dumpCursorToString(cursor));
		cursor.close();
	}
	
	
	// Returns the selected presets for the study and break times.
	public Cursor getLengthsForPreset(String presetName){
		// The caller owns the returned cursor and must close it.
		SQLiteDatabase db = this.getReadableDatabase();
		
		return db.query(TABLE_PRESETS, null, COLUMN_PRESET_NAME + "=?",
				new String[] { presetName }, null, null, null);
	}

	// Returns the study length in milliseconds for the selected preset.
	public long getStudyLength(String presetName) {
		Cursor cursor = getLengthsForPreset(presetName);
		
		// Assumes the preset exists; only the first matching row is read.
		cursor.moveToFirst();
		long studyLength = cursor.getLong(cursor.getColumnIndex(COLUMN_STUDY_LENGTH));
		cursor.close();
		return studyLength;
	}
		
	// Returns the break length in milliseconds for the selected preset.
	public long getBreakLength(String presetName) {
		Cursor cursor = getLengthsForPreset(presetName);
		
		cursor.moveToFirst();
		long breakLength = cursor.getLong(cursor.getColumnIndex(COLUMN_BREAK_LENGTH));
		cursor.close();
		return breakLength;
	}

	// Updates the preset when assigning a new study length.
	public void updateStudyLength(String presetSelected, long studyLength){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(COLUMN_STUDY_LENGTH, studyLength);
		// Every row with this name is updated; an unknown name changes nothing.
		db.update(TABLE_PRESETS, data, COLUMN_PRESET_NAME + "=?", new String[] { presetSelected });
		db.close();
	}
	
	
	// Updates the preset when assigning a new break length.
	public void updateBreakLength(String presetSelected, long breakLength){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(COLUMN_BREAK_LENGTH, breakLength);
		db.update(TABLE_PRESETS, data, COLUMN_PRESET_NAME + "=?", new String[] { presetSelected });
		db.close();
	}
	
	
	// Returns the names of all presets in the database.
	public List<String> getAllPresetNames(){
		List<String> myList = new ArrayList<String>();
		
		SQLiteDatabase db = this.getReadableDatabase();

		// There is no ORDER BY, so names come back in SQLite's row order, which the drop-down
		// indices rely on.
		Cursor cursor = db.query(TABLE_PRESETS, null, null, null, null, null, null);
		while(cursor.moveToNext()){
			myList.add(cursor.getString(cursor.getColumnIndex(COLUMN_PRESET_NAME)));	
		}
		
		cursor.close();
		return myList;
		
	}
	
	
}
