/*
 * Checks names against the keywords table through one shared instance. Each call opens the game
 * database and closes it when the query ends.
 */
package com.sydatro.game.database.dao;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sydatro.game.database.DBTool;

import org.cocos2d.nodes.CCDirector;

/**
 * The banned words of the keywords table.
 */
public class KeywordsDao {

	private static KeywordsDao dao = new KeywordsDao();

	public static KeywordsDao dao() {
		return dao;
	}

	/**
	 * True when the word holds a banned keyword (ASCII letters in any case).
	 */
	public boolean checkWord(String word) {
		try (SQLiteDatabase db = new DBTool(CCDirector.theApp).getReadableDatabase()) {
			// Substring match: "Admin1" lowers to "admin1", which holds "admin", so the count is 1
			// and the result is true.
			return DatabaseUtils.longForQuery(db,
					"SELECT COUNT(*) FROM keywords WHERE instr(lower(?), lower(word)) > 0", new String[] { word }) > 0;
		}
	}
}
