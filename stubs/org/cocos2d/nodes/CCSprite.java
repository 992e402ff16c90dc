// Stand-in for the cocos2d-android engine's CCSprite: a node sized from its image, which is not
// drawn.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;

	private CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite of an image in the assets. */
	public static CCSprite sprite(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException(path, e);
		}
		CCSprite sprite = new CCSprite();
		sprite.setContentSize(CGSize.make(options.outWidth, options.outHeight));
		return sprite;
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.setContentSize(CGSize.make(frame.rect.size.width, frame.rect.size.height));
		return sprite;
	}

	public static CCSprite sprite(CCTexture2D texture) {
		CCSprite sprite = new CCSprite();
		sprite.texture = texture;
		sprite.setContentSize(CGSize.make(texture.getWidth(), texture.getHeight()));
		return sprite;
	}

	/**
	 * A sprite made from a path or a frame has a null texture here, while cocos2d's sprites always
	 * hold one.
	 */
	public CCTexture2D getTexture() {
		return texture;
	}
}
