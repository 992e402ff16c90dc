// Stand-in for the cocos2d-android engine's CCDirector: holds the activity, the view, the design
// size and the running scene, converts touches to GL coordinates and hands touch-downs to the
// scene's touch-enabled layers. Nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;

	private static final CCDirector director = new CCDirector();

	private GLSurfaceView view;
	private CGSize winSize = CGSize.make(0, 0);
	private CCScene runningScene;

	public static CCDirector sharedDirector() {
		return director;
	}

	public Activity getActivity() {
		return theApp;
	}

	public void attachInView(GLSurfaceView view) {
		this.view = view;
	}

	public void setScreenSize(float width, float height) {
		winSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return winSize;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** A point in the view's pixels, y down, to the design size, y up. */
	public CGPoint convertToGL(CGPoint uiPoint) {
		float x = uiPoint.x * winSize.width / view.getWidth();
		float y = uiPoint.y * winSize.height / view.getHeight();
		return CGPoint.ccp(x, winSize.height - y);
	}

	public void touchesBegan(MotionEvent event) {
		// Only touch-enabled layers that are direct children of the running scene get the touch,
		// and their answers are ignored; cocos2d's dispatcher reaches every registered layer,
		// however deep.
		for (CCNode child : runningScene.getChildren()) {
			if (child instanceof CCLayer && ((CCLayer) child).isTouchEnabled()) {
				((CCLayer) child).ccTouchesBegan(event);
			}
		}
	}
}
