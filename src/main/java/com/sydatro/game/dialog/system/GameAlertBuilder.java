/*
 * Returns a new platform AlertDialog.Builder on each call, with nothing preset.
 */
package com.sydatro.game.dialog.system;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The game's system alerts.
 */
public class GameAlertBuilder {

	public static AlertDialog.Builder alertBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}
}
