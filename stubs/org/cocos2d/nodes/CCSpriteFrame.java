// Stand-in for the cocos2d-android engine's CCSpriteFrame: a named rectangle of a sprite sheet.
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	final CGRect rect;

	CCSpriteFrame(CGRect rect) {
		this.rect = rect;
	}
}
