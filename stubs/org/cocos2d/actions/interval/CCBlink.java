// Stand-in for the cocos2d-android engine's CCBlink: nothing is drawn, so it does nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCBlink extends CCAction {

	public static CCBlink action(float duration, int blinks) {
		return new CCBlink();
	}

	@Override
	public void start(CCNode target, Runnable next) {
		// Ends at once, while cocos2d's blink lasts its duration, hiding and showing the node.
		next(next);
	}
}
