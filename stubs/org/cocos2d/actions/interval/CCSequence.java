// Stand-in for the cocos2d-android engine's CCSequence: starts each action when the one before it
// has ended.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private CCAction[] actions;

	public static CCSequence actions(CCAction... actions) {
		CCSequence sequence = new CCSequence();
		sequence.actions = actions;
		return sequence;
	}

	@Override
	public void start(CCNode target, Runnable next) {
		start(target, 0, next);
	}

	private void start(final CCNode target, final int index, final Runnable next) {
		if (index == actions.length) {
			next(next);
			return;
		}
		actions[index].start(target, new Runnable() {
			@Override
			public void run() {
				start(target, index + 1, next);
			}
		});
	}
}
