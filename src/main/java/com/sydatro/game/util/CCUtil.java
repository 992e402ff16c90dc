/*
 * UI helpers: a toast shown from any thread through the running activity, a toast on the game's
 * own background, and a bitmap drawn by a caller's listener. The toast helpers are static; the
 * bitmap helper goes through the shared instance.
 */
package com.sydatro.game.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavel.jswdgfz.R;

import org.cocos2d.nodes.CCDirector;

public class CCUtil {

	private static CCUtil util = new CCUtil();

	public interface CanvasSettingListener {
		public void setCanvas(Canvas canvas, Paint paint);
	}

	public static CCUtil sharedUtil() {
		return util;
	}

	/**
	 * A short system toast; may be called from any thread.
	 */
	public static void showSytemToast(final String msg) {
		// Needs a started game, since CCDirector.theApp supplies the context. runOnUiThread runs
		// the toast at once when already on the main thread.
		final Activity app = CCDirector.theApp;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A toast on the game's own background.
	 */
	public static void showToast(Context context, String msg, int duration) {
		// Builds a view and a Toast directly, so call this on the main thread.
		TextView text = new TextView(context);
		text.setText(msg);
		text.setBackgroundResource(R.drawable.toast);
		Toast toast = new Toast(context);
		toast.setView(text);
		toast.setDuration(duration);
		toast.show();
	}

	/**
	 * An ARGB bitmap of the given size, drawn by the listener.
	 */
	public Bitmap createCanvasBitmap(int width, int height, CanvasSettingListener listener) {
		// ARGB_8888 takes 4 bytes per pixel, so a 100x50 bitmap is 20000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The listener draws straight into the bitmap with a fresh default Paint. The canvas isn't
		// kept after the listener returns.
		listener.setCanvas(new Canvas(bitmap), new Paint());
		return bitmap;
	}
}
