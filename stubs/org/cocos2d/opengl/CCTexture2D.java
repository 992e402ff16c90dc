// Stand-in for the cocos2d-android engine's CCTexture2D: keeps the size of the Bitmap it is made
// from (the engine uploads the pixels to GL, so the caller may recycle the Bitmap afterwards).
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private final float width;
	private final float height;

	public CCTexture2D(Bitmap image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
