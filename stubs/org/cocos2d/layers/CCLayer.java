// Stand-in for the cocos2d-android engine's CCLayer: a node that may take touches from the
// director.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}
}
