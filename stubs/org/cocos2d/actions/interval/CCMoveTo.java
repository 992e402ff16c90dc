// Stand-in for the cocos2d-android engine's CCMoveTo: nothing is drawn between frames, so the
// node is put at its end position once the duration has passed on the main Looper.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private float duration;
	private CGPoint end;

	public static CCMoveTo action(float duration, CGPoint position) {
		CCMoveTo move = new CCMoveTo();
		move.duration = duration;
		move.end = position;
		return move;
	}

	@Override
	public void start(final CCNode target, final Runnable next) {
		after(target, duration, new Runnable() {
			@Override
			public void run() {
				target.setPosition(end);
				next(next);
			}
		});
	}
}
