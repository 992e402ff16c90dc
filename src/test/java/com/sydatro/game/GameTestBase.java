/*
 * Gives each test a fresh game. newProcess resets the game's singletons by reflection before every
 * test and can be called again mid-test, while the preferences and the database stay, as they
 * would across a restart. startGame builds and resumes GameActivity and drains the main looper.
 * The other helpers find the game layer, the latest dialog of a type and a dialog's views by
 * position, and wait for work that other threads hand to the main looper.
 */
package com.sydatro.game;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.sydatro.game.activity.GameActivity;
import com.sydatro.game.database.bean.UserState;
import com.sydatro.game.layer.CCNewGameLayer;
import com.sydatro.game.layer.CCNewManSystem;
import com.sydatro.game.object.SHGameZombieLoader;
import com.sydatro.game.sdk.mm.MMSmsBilling;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.cocos2d.nodes.CCDirector;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as its launcher does; the game's singletons are reset as in a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	@Before
	public void newProcess() throws Exception {
		// Every test starts with orders answered as unpaid; a test sets another code with
		// answerOrdersWith.
		Purchase.answerOrdersWith(Purchase.ORDER_UNPAID);
		if (CCDirector.theApp == null) {
			return; // nothing has started in this sandbox yet
		}
		Constructor<MMSmsBilling> billing = MMSmsBilling.class.getDeclaredConstructor();
		billing.setAccessible(true);
		// A new instance from the private constructor, so no billing state carries over.
		setStatic(MMSmsBilling.class, "billing", billing.newInstance());
		setStatic(CCNewManSystem.class, "system", null);
		// Rebuilt rather than cleared, from the same preferences file.
		setStatic(CCNewManSystem.class, "sharedData",
				RuntimeEnvironment.getApplication().getSharedPreferences(CCNewManSystem.SHARED_KEY_FRESHMAN, 0));
		setStatic(SHGameZombieLoader.class, "loader", null);
		setStatic(UserState.class, "state", null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static GameActivity startGame() {
		// setup runs create, start and resume; the idle then runs what onCreate left queued on the
		// main looper.
		GameActivity app = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return app;
	}

	protected static CCNewGameLayer gameLayer() {
		// GameActivity adds the layer as the scene's first child.
		return (CCNewGameLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The last dialog of that type shown in this test, or null. */
	protected static <T extends Dialog> T lastShown(Class<T> type) {
		T last = null;
		// Shown dialogs are listed in order, so the loop ends holding the latest match.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog)) {
				last = type.cast(dialog);
			}
		}
		return last;
	}

	/** The dialog's own views, in the order it adds them. */
	protected static View child(Dialog dialog, int index) {
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// The content frame holds the dialog's root layout, and the index counts that layout's
		// children.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	/** Runs the main looper until the condition holds, for work that other threads hand to it. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about ten seconds, before the test fails.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
