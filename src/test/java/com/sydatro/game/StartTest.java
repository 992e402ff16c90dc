/*
 * Checks a plain start: the activity becomes CCDirector.theApp, the game layer takes touches,
 * billing's waiting dialog has closed, and both the fee tip and the nickname dialogs are open.
 */
package com.sydatro.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.sydatro.game.activity.GameActivity;
import com.sydatro.game.dialog.system.CCNickNameRegisterDialog;
import com.sydatro.game.ui.FeeTipDailog;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void startRunsTheGameLayerAndBillingAndOpensTheDialogs() {
		GameActivity app = startGame();

		assertSame(app, CCDirector.theApp);
		assertTrue(gameLayer().isTouchEnabled());
		assertFalse("billing's init answered", lastShown(ProgressDialog.class).isShowing());
		assertTrue(lastShown(FeeTipDailog.class).isShowing());
		assertTrue(lastShown(CCNickNameRegisterDialog.class).isShowing());
	}
}
