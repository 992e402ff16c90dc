/*
 * Opens game.db at version 1. The first open creates the weapons table, keyed by weapon and user,
 * and the keywords table, filled with the banned words that KeywordsDao later checks against.
 */
package com.sydatro.game.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydatro.game.util.CCGameLog;

/**
 * The game's database.
 */
public class DBTool extends SQLiteOpenHelper {

	private static final String DB_NAME = "game.db";
	private static final int DB_VERSION = 1;

	/** Nicknames that hold one of these can't be registered. */
	private static final String[] BANNED_WORDS = { "admin", "管理员", "客服", "官方", "系统" };

	public DBTool(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// count starts at 0, so UserWeaponDao can insert an empty row and then add to it.
		db.execSQL("CREATE TABLE userweapons (weaponid INTEGER NOT NULL, userid INTEGER NOT NULL, "
				+ "count INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (weaponid, userid))");
		db.execSQL("CREATE TABLE keywords (word TEXT PRIMARY KEY)");
		for (String word : BANNED_WORDS) {
			// Each word is bound as an argument and is the table's primary key, so a word repeated
			// in the list would make the create fail.
			db.execSQL("INSERT INTO keywords (word) VALUES (?)", new Object[] { word });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Goes through CCGameLog, so it writes only in debug builds.
	 */
	public static void PRINTLN(String msg) {
		CCGameLog.CCLOG("DBTool", msg);
	}
}
