/*
 * Drives the activation dialog opened at start. An unpaid order leaves the game locked, a paid
 * first offer sets the tag and grants weapons, a paid second offer sets only the tag, and close
 * runs the cancel callback. record keeps whatever data the dialog hands to its callbacks, and
 * weapons() reads back what was granted.
 */
package com.sydatro.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydatro.game.database.DBTool;
import com.sydatro.game.database.bean.UserState;
import com.sydatro.game.ui.FeeTipDailog;
import com.sydatro.game.util.LogicalHandleCallBack;

import mm.purchasesdk.Purchase;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class FeeTipTest extends GameTestBase {

	/**
	 * Positions of the buttons among the dialog's own views, counted as child() counts them.
	 */
	private static final int CONFIRM = 0, CONFIRM_1 = 1, CLOSE = 2;

	private Object[] handed;

	private final LogicalHandleCallBack record = new LogicalHandleCallBack() {
		@Override
		public void updateHandle() {
		}

		@Override
		public void updateHandleObject(Object... data) {
			handed = data;
		}
	};

	@Test
	public void unpaidActivationFailsAndTheGameStaysLocked() {
		startGame();
		FeeTipDailog dialog = lastShown(FeeTipDailog.class);

		click(dialog, CONFIRM);
		assertEquals("激活游戏失败", ShadowToast.getTextOfLatestToast());
		// After the failure the buttons answer again and the tag stays 0.
		assertTrue("the buttons answer again", dialog.isTouchEnabled());
		assertTrue(dialog.isShowing());
		assertEquals(0, UserState.sharedState().getActivateGameTag());

		click(dialog, CONFIRM);
		// The second press comes at once, inside 1.5 s, so it raises no toast and the count stays
		// at 1.
		assertEquals("a second press within 1.5 s is ignored", 1, ShadowToast.shownToastCount());
	}

	@Test
	public void paidActivationSetsTheTagAndGrantsTenOfEachWeapon() throws Exception {
		startGame();
		FeeTipDailog dialog = lastShown(FeeTipDailog.class);
		dialog.setActivateSuccessCallBack(record);

		Purchase.answerOrdersWith(102);
		click(dialog, CONFIRM);
		assertEquals(1, UserState.sharedState().getActivateGameTag());
		assertFalse(dialog.isShowing());
		// The success callback gets the dialog and an array holding the granted count, 10, which
		// matches each weapon's row below.
		assertSame(dialog, handed[0]);
		assertArrayEquals(new Object[] { 10 }, (Object[]) handed[1]);
		assertEquals("1:10 2:10 3:10 4:10 5:10 ", weapons());

		// A new process keeps the preferences, so with the tag at 1 no second fee tip opens, and
		// the last one shown is still the first.
		newProcess();
		startGame();
		assertSame("a new start asks no more", dialog, lastShown(FeeTipDailog.class));
	}

	@Test
	public void paidSecondOfferSetsTheTagWithoutWeapons() {
		startGame();
		FeeTipDailog dialog = lastShown(FeeTipDailog.class);

		Purchase.answerOrdersWith(102);
		click(dialog, CONFIRM_1);
		assertEquals(1, UserState.sharedState().getActivateGameTag());
		assertFalse(dialog.isShowing());
		// No rows at all, rather than rows with a count of 0.
		assertEquals("", weapons());
	}

	@Test
	public void closeRunsTheCancelCallBack() {
		startGame();
		FeeTipDailog dialog = lastShown(FeeTipDailog.class);
		dialog.setCancelCallBack(record);

		click(dialog, CLOSE);
		assertFalse(dialog.isShowing());
		assertSame(dialog, handed[0]);
		assertEquals(0, UserState.sharedState().getActivateGameTag());
	}

	private static void click(FeeTipDailog dialog, int button) {
		child(dialog, button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The player's weapons as "id:count " in id order. */
	private static String weapons() {
		StringBuilder rows = new StringBuilder();
		try (SQLiteDatabase db = new DBTool(CCDirector.theApp).getReadableDatabase();
				Cursor c = db.rawQuery("SELECT weaponid, count FROM userweapons WHERE userid = -1 ORDER BY weaponid", null)) {
			while (c.moveToNext()) {
				rows.append(c.getInt(0)).append(':').append(c.getInt(1)).append(' ');
			}
		}
		return rows.toString();
	}
}
