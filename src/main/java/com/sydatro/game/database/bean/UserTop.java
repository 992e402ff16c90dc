/*
 * An immutable pair of server id and nickname, built from the server's answer or from the saved
 * preferences.
 */
package com.sydatro.game.database.bean;

/**
 * The player's entry as the game server registered it.
 */
public class UserTop {

	public final int id;
	public final String nickName;

	public UserTop(int id, String nickName) {
		this.id = id;
		this.nickName = nickName;
	}
}
