/*
 * Walks the tutorial through simulated touch-downs and checks what it leaves behind. A 540x340
 * child of the game layer counts as a step's box, and 120x60 or 120x40 children count as
 * highlights. Each step reached is stored as "true" under its number in the tutorial's
 * preferences. touch sends a design point to the game's view, then runs the main Looper so the
 * layer has reacted before each assert.
 */
package com.sydatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydatro.game.layer.CCNewGameLayer;
import com.sydatro.game.layer.CCNewManSystem;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class TutorialTest extends GameTestBase {

	/** Where create() puts the buttons: the box's centre (400, 240) plus their offsets. */
	private static final float CONFIRM_X = 608, START_X = 589, BUTTON_Y = 97;

	@Test
	public void aFirstStartLeadsFromStepOneToStepFive() {
		startGame();
		CCNewGameLayer layer = gameLayer();
		assertEquals("step 1", 1, sized(layer, 540, 340));
		assertFalse(layer.getRdomSystem().isVisible());

		touch(100, 400);
		assertEquals("a touch off the button leaves the step", 1, sized(layer, 540, 340));

		touch(CONFIRM_X, BUTTON_Y);
		assertTrue(layer.getRdomSystem().isVisible());
		assertEquals("step 2", "true", steps().getString("2", null));
		assertEquals(1, sized(layer, 540, 340));
		assertEquals("with its highlight", 1, sized(layer, 120, 60));

		// Two confirms reach step 4; step 3 is passed without a check.
		touch(CONFIRM_X, BUTTON_Y);
		touch(CONFIRM_X, BUTTON_Y);
		assertEquals("step 4's highlight", 1, sized(layer, 120, 40));
		touch(CONFIRM_X, BUTTON_Y);
		assertEquals("step 5 has none", 0, sized(layer, 120, 40));
		assertEquals(1, sized(layer, 540, 340));
		assertFalse(CCNewManSystem.sharedSystem().isAllCompleted());

		// Only start, not confirm, ends step 5: the box goes and all five keys are stored.
		touch(START_X, BUTTON_Y);
		assertEquals(0, sized(layer, 540, 340));
		assertTrue(CCNewManSystem.sharedSystem().isAllCompleted());
		for (int step = 1; step <= 5; step++) {
			assertEquals("step " + step, "true", steps().getString(String.valueOf(step), null));
		}
	}

	/**
	 * A second start with only step 1 stored shows no box and marks the whole tutorial done.
	 */
	@Test
	public void aStartAfterStepOneAloneShowsNoStep() throws Exception {
		startGame();
		assertEquals(1, sized(gameLayer(), 540, 340));

		newProcess();
		startGame();
		assertEquals(0, sized(gameLayer(), 540, 340));
		assertTrue(gameLayer().getRdomSystem().isVisible());
		assertEquals("the whole tutorial is marked finished", "true", steps().getString("5", null));
	}

	private static SharedPreferences steps() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(CCNewManSystem.SHARED_KEY_FRESHMAN, 0);
	}

	/** How many of the layer's children have that size. */
	private static int sized(CCNode layer, float width, float height) {
		// Only direct children count, and sizes are compared by exact float equality.
		int count = 0;
		for (CCNode node : layer.getChildren()) {
			if (node.getContentSize().width == width && node.getContentSize().height == height) {
				count++;
			}
		}
		return count;
	}

	/** A touch-down on the game's view at a point of the 800x480 design. */
	private static void touch(float x, float y) {
		View view = ((ViewGroup) CCDirector.theApp.findViewById(android.R.id.content)).getChildAt(0);
		// Flips y and scales to pixels, which CCDirector.convertToGL undoes: on an 800x480 view
		// with an 800x480 winSize, (608, 97) is sent as (608, 383) and read back as (608, 97).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * view.getWidth() / 800f,
				(480 - y) * view.getHeight() / 480f, 0));
		// Runs what the touch posted on the main Looper before the asserts read the layer.
		ShadowLooper.idleMainLooper();
	}
}
