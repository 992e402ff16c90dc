// Stand-in for the cocos2d-android engine's CCScene: the root node that the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {

	/**
	 * The scene's size stays 0x0 here, while cocos2d's scene takes the director's window size.
	 */
	public static CCScene node() {
		return new CCScene();
	}
}
