// Stand-in for the cocos2d-android engine's CCDelayTime: waits on the main Looper.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCDelayTime extends CCAction {
	private float duration;

	public static CCDelayTime action(float duration) {
		CCDelayTime delay = new CCDelayTime();
		delay.duration = duration;
		return delay;
	}

	@Override
	public void start(CCNode target, final Runnable next) {
		after(target, duration, new Runnable() {
			@Override
			public void run() {
				next(next);
			}
		});
	}
}
