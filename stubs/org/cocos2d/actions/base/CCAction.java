// Stand-in for the cocos2d-android engine's actions: no frames are drawn, so an action only waits
// on the main Looper (which Robolectric's clock drives) and then does its end effect.
package org.cocos2d.actions.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** Runs this action on the target, then next (which may be null). */
	public abstract void start(CCNode target, Runnable next);

	/** Runs r after the given seconds unless the target's actions are stopped first. */
	protected static void after(CCNode target, float seconds, Runnable r) {
		handler.postAtTime(r, target, SystemClock.uptimeMillis() + (long) (seconds * 1000));
	}

	public static void stopAll(CCNode target) {
		handler.removeCallbacksAndMessages(target);
	}

	protected static void next(Runnable next) {
		if (next != null) {
			next.run();
		}
	}
}
