/*
 * Wraps the platform log behind the build's debug flag, so release builds write nothing.
 */
package com.sydatro.game.util;

import android.util.Log;

import com.vellavel.jswdgfz.BuildConfig;

/**
 * Game log, written only in debug builds.
 */
public class CCGameLog {

	public static void CCLOG(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void printStackTrace(Exception e) {
		if (BuildConfig.DEBUG) {
			// Logs at error level under the tag "CCGameLog", with an empty message and the stack
			// trace.
			Log.e("CCGameLog", "", e);
		}
	}
}
