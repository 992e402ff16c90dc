// Stand-in for the cocos2d-android engine's GLSurfaceView: a plain View that draws nothing and
// hands each touch-down to the director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class GLSurfaceView extends View {
	/** The game sets this while its own dialogs are up; the stand-in never pauses anyway. */
	public static boolean noPause;

	public GLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touch-downs reach the director; cocos2d's view passes moves and ups too.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			CCDirector.sharedDirector().touchesBegan(event);
		}
		return true;
	}
}
