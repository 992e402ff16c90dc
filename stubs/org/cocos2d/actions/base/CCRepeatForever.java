// Stand-in for the cocos2d-android engine's CCRepeatForever: its only use repeats a blink, which
// the stand-in does not draw, so it does nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {

	/**
	 * The given action is dropped, while cocos2d's CCRepeatForever restarts it each time it ends.
	 */
	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever();
	}

	@Override
	public void start(CCNode target, Runnable next) {
	}
}
