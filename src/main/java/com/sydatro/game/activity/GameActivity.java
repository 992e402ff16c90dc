/*
 * Starts the game. onCreate sets the shared activity, fits the 800x480 design size to the screen
 * and starts billing. It then runs a scene holding the game layer and opens the activation and
 * nickname dialogs when the saved state calls for them. The other methods move work between
 * threads: one posts to the main looper, one runs work after a delay on a new thread, and a pair
 * opens and closes a single waiting dialog.
 */
package com.sydatro.game.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.sydatro.game.database.bean.UserState;
import com.sydatro.game.dialog.system.CCNickNameRegisterDialog;
import com.sydatro.game.layer.CCNewGameLayer;
import com.sydatro.game.sdk.mm.MMSmsBilling;
import com.sydatro.game.ui.FeeTipDailog;
import com.sydatro.game.util.CCGameLog;
import com.sydatro.game.util.DeviceManager;
import com.sydatro.game.util.LogicalHandleCallBack;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

/**
 * The game's start: the engine with the game layer, MM billing, and the activation and nickname
 * dialogs while they apply.
 */
public class GameActivity extends Activity {

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
	 * activateCallBackToMsg.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because UserState, the DAOs and the HTTP helper all take their context from
		// CCDirector.theApp.
		CCDirector.theApp = this;

		GLSurfaceView glView = new GLSurfaceView(this);
		setContentView(glView);
		CCDirector director = CCDirector.sharedDirector();
		director.attachInView(glView);
		director.setScreenSize(800, 480);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scale factors against the design size: a 1280x720 screen gives 1.6 and 1.5. They and
		// winSize_ are set before the layer is built, so its zombies can read them.
		DeviceManager.SCALE_X = metrics.widthPixels / 800f;
		DeviceManager.SCALE_Y = metrics.heightPixels / 480f;
		DeviceManager.winSize_ = director.winSize();

		MMSmsBilling.Instance().initialize(this);

		CCScene scene = CCScene.node();
		scene.addChild(new CCNewGameLayer());
		director.runWithScene(scene);

		UserState uState = UserState.sharedState();
		// A tag of 0 (never set), or anything other than 1, opens the fee tip. Both dialogs may be
		// open at once.
		if (uState.getActivateGameTag() != 1) {
			FeeTipDailog.sharedDialog(this, 1).show();
		}
		if (uState.getSelfUserTop() == null) {
			CCNickNameRegisterDialog.sharedDialog(this).show();
		}
	}

	/**
	 * Runs the callback on the main thread.
	 */
	public void activateCallBackToMsg(final LogicalHandleCallBack callBack) {
		// Posted even when the caller is already on the main thread, so the callback runs after
		// the current work finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.updateHandle();
			}
		});
	}

	/**
	 * Runs the callback on a background thread after the delay.
	 */
	public void activateCallBackToThreadDelayed(final LogicalHandleCallBack callBack, final long delayMillis) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each call gets its own thread. An interrupt logs the exception and skips the
					// callback. The callback runs off the main thread.
					Thread.sleep(delayMillis);
					callBack.updateHandle();
				} catch (InterruptedException e) {
					CCGameLog.printStackTrace(e);
				}
			}
		}).start();
	}

	/**
	 * A callback that shows the waiting dialog; run it on the main thread.
	 */
	public LogicalHandleCallBack showProgressDialogWithCallBack() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// Only the latest dialog is kept: a second show replaces the field, and
				// closeProgressDialog then dismisses only that one.
				progressDialog = ProgressDialog.show(GameActivity.this, null, "请稍候.....", true);
			}
		};
	}

	/**
	 * Dismisses the waiting dialog; may be called from any thread.
	 */
	public void closeProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null until a show callback has run, so closing before any show does nothing.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
