/*
 * Registers nicknames against a local test server. Each test starts the game, points the server
 * setting at the server's port and catches what the nickname dialog hands to its second cancel
 * callback. The tests cover a name that is registered and survives a new process, names stopped
 * before sending, an unreachable server and the close button.
 */
package com.sydatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.sydatro.game.database.bean.UserState;
import com.sydatro.game.database.bean.UserTop;
import com.sydatro.game.dialog.system.CCNickNameRegisterDialog;
import com.sydatro.game.http.GameHttpHelper;
import com.sydatro.game.util.LogicalHandleCallBack;

import gameserver.GameServer;

import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NicknameTest extends GameTestBase {

	private static final int NAME = 0, CONFIRM = 1, CLOSE = 2;

	private GameServer server;
	private CCNickNameRegisterDialog dialog;
	private Object[] handed;

	@Before
	public void startWithTheServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back.
		server = new GameServer(0);
		startGame();
		// Written after startGame, since CCDirector.theApp exists only then. The helper reads the
		// setting on each request.
		CCDirector.theApp.getSharedPreferences("data", 0).edit()
				.putString(GameHttpHelper.SERVER_URL_KEY, "http://localhost:" + server.getPort() + "/").commit();
		dialog = lastShown(CCNickNameRegisterDialog.class);
		dialog.setCancelCallBackSequence(null, new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
			}

			@Override
			public void updateHandleObject(Object... data) {
				handed = data;
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aValidNameIsRegisteredAndKept() throws Exception {
		press(CONFIRM, "tester");
		// Registration finishes off the main thread, so the test runs the looper until the dialog
		// closes.
		waitFor(() -> !dialog.isShowing());

		assertSame(dialog, handed[0]);
		assertEquals(CCNickNameRegisterDialog.BTN_TAG_CONFIRM, handed[1]);
		// Clears the cached state, so the user is read back from the preferences: the server's
		// first entry, with id 1.
		newProcess();
		UserTop saved = UserState.sharedState().getSelfUserTop();
		assertEquals(1, saved.id);
		assertEquals("tester", saved.nickName);
	}

	@Test
	public void anIllFormedNameIsNotSent() {
		press(CONFIRM, "");
		assertEquals("昵称可以由英文字母,中文,数字,下划线组成,长度不超过6个字符.!!!", ShadowToast.getTextOfLatestToast());
		// Touch still being enabled shows that no request started.
		assertTrue("nothing sent", dialog.isTouchEnabled());
	}

	@Test
	public void aBannedNameIsEmptiedAndNotSent() {
		// Holds "admin" in another case, which the keywords check still matches.
		press(CONFIRM, "Admin1");
		assertEquals("不能注册此昵称!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("", name().getText().toString());
		assertTrue("nothing sent", dialog.isTouchEnabled());
	}

	@Test
	public void withoutTheServerConfirmAnswersAgain() throws Exception {
		server.stop();
		press(CONFIRM, "tester");
		waitFor(() -> dialog.isTouchEnabled());
		// Lets any work still queued on the main looper run before the checks.
		ShadowLooper.idleMainLooper();

		assertFalse("wait dialog closed", lastShown(ProgressDialog.class).isShowing());
		assertEquals("连接异常,请检查网络或重新连接.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(UserState.sharedState().getSelfUserTop());
	}

	@Test
	public void closeHandsOnTheCloseTag() {
		// A null name leaves the name field as it is.
		press(CLOSE, null);
		assertFalse(dialog.isShowing());
		assertEquals(CCNickNameRegisterDialog.BTN_TAG_CLOSE, handed[1]);
	}

	private EditText name() {
		return (EditText) child(dialog, NAME);
	}

	private void press(int button, String typed) {
		if (typed != null) {
			name().setText(typed);
		}
		child(dialog, button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
