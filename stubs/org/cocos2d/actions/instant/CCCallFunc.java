// Stand-in for the cocos2d-android engine's CCCallFunc: calls the target's public method of that
// name, which takes no arguments.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCAction {
	private Object target;
	private String selector;

	public static CCCallFunc action(Object target, String selector) {
		CCCallFunc call = new CCCallFunc();
		call.target = target;
		call.selector = selector;
		return call;
	}

	@Override
	public void start(CCNode node, Runnable next) {
		try {
			target.getClass().getMethod(selector).invoke(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		next(next);
	}
}
