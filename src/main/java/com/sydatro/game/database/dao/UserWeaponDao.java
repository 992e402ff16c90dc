/*
 * Grants weapons through one shared instance. Each call opens the game database, adds a count to
 * one row per weapon for the user inside a single transaction, and closes the database.
 */
package com.sydatro.game.database.dao;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sydatro.game.database.DBTool;
import com.sydatro.game.util.CCGameLog;

import org.cocos2d.nodes.CCDirector;

/**
 * The players' weapons in the userweapons table.
 */
public class UserWeaponDao {

	/** The five bullet kinds: nut, cactus, mushroom, melon and brother cannon. */
	public static final int[] SET_OF_WEAPON_IDS = { 1, 2, 3, 4, 5 };

	private static UserWeaponDao dao = new UserWeaponDao();

	public static UserWeaponDao sharedDao() {
		return dao;
	}

	/**
	 * Adds count to each weapon of the user, all or none; true when all were written.
	 */
	public boolean addUserWeapons(int userId, int count, int[] weaponIds) {
		try (SQLiteDatabase db = new DBTool(CCDirector.theApp).getWritableDatabase()) {
			db.beginTransaction();
			try {
				for (int weaponId : weaponIds) {
					Object[] key = { weaponId, userId };
					// Creates the row with count 0 if it is missing, so the update below always
					// has a row to add to.
					db.execSQL("INSERT OR IGNORE INTO userweapons (weaponid, userid) VALUES (?, ?)", key);
					// Adds rather than sets: two grants of 10 leave 20, and an id listed twice
					// gets the count twice.
					db.execSQL("UPDATE userweapons SET count = count + ? WHERE weaponid = ? AND userid = ?",
							new Object[] { count, weaponId, userId });
				}
				// Without this mark, endTransaction rolls back, so a failed write leaves every row
				// unchanged. An empty id list commits nothing and still returns true.
				db.setTransactionSuccessful();
				return true;
			} finally {
				db.endTransaction();
			}
		} catch (SQLException e) {
			CCGameLog.printStackTrace(e);
			// Also reached when the database can't be opened.
			return false;
		}
	}
}
