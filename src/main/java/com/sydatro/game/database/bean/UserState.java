/*
 * Keeps the player's activation tag and registered entry in the private "data" preferences of
 * CCDirector.theApp, behind one lazily made instance. The entry is cached in memory and is written
 * to the preferences only by saveSelfUserTop.
 */
package com.sydatro.game.database.bean;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

/**
 * The player's state, kept in the "data" preferences.
 */
public class UserState {

	private static final String KEY_ACTIVATE_GAME = "ActivateGameTag";
	private static final String KEY_USER_ID = "UserTopId";
	private static final String KEY_NICK_NAME = "UserTopNickName";

	private static UserState state;

	private UserTop selfUserTop;

	public static UserState sharedState() {
		if (state == null) {
			state = new UserState();
		}
		return state;
	}

	private SharedPreferences data() {
		// Looked up anew on each call, so CCDirector.theApp must be set before any getter or
		// setter runs.
		return CCDirector.theApp.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	public int getActivateGameTag() {
		// Returns 0 when the tag was never set.
		return data().getInt(KEY_ACTIVATE_GAME, 0);
	}

	public void setActivateGameTag(int tag) {
		// commit writes at once, so the tag holds for the next start.
		data().edit().putInt(KEY_ACTIVATE_GAME, tag).commit();
	}

	/**
	 * The one set in this run, else the saved one, else null.
	 */
	public UserTop getSelfUserTop() {
		if (selfUserTop == null) {
			SharedPreferences data = data();
			// The id key marks a saved entry. A saved entry without a nickname comes back with a
			// null nickname.
			if (data.contains(KEY_USER_ID)) {
				selfUserTop = new UserTop(data.getInt(KEY_USER_ID, 0), data.getString(KEY_NICK_NAME, null));
			}
		}
		return selfUserTop;
	}

	public void setSelfUserTop(UserTop userTop) {
		// Kept in memory only; it is lost in a new process unless saveSelfUserTop writes it.
		selfUserTop = userTop;
	}

	public void saveSelfUserTop() {
		// Needs an entry that was set or loaded first.
		data().edit().putInt(KEY_USER_ID, selfUserTop.id).putString(KEY_NICK_NAME, selfUserTop.nickName).commit();
	}
}
