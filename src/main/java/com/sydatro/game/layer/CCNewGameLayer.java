/*
 * Builds the touch-enabled game layer. The shared zombie loader hangs zombies on it, a hidden node
 * stands for the random task system, and the tutorial system decides what opens first. Every touch
 * goes to the tutorial. The two activate methods restart the zombie loading and reveal the task
 * system.
 */
package com.sydatro.game.layer;

import android.view.MotionEvent;

import com.sydatro.game.object.SHGameZombieLoader;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

/**
 * The game layer: hanging zombies, the random task system and the tutorial over them.
 */
public class CCNewGameLayer extends CCLayer {

	private static final int ZOMBIE_Z = 10;

	private SHGameZombieLoader zombieLoader;

	/** Hidden until the tutorial's first step is closed. */
	private CCNode rdomSystem;

	public CCNewGameLayer() {
		setIsTouchEnabled(true);

		zombieLoader = SHGameZombieLoader.sharedLoader();
		zombieLoader.creatSelf(this, ZOMBIE_Z);
		zombieLoader.startLoader(1);

		// Made before the tutorial loads, because a finished tutorial reveals this node at once
		// below.
		rdomSystem = addChild(CCNode.node());
		rdomSystem.setVisible(false);

		CCNewManSystem newMan = CCNewManSystem.sharedSystem();
		newMan.loadSystem(this);
		// When every tutorial step is done, the task system shows straight away. Otherwise the
		// tutorial starts at its first step.
		if (newMan.isAllCompleted()) {
			activateRandomTaskSystem();
		} else {
			newMan.activate(CCNewManSystem.STUDY_ID_1, this);
		}
	}

	public SHGameZombieLoader getZombieLoader() {
		return zombieLoader;
	}

	public CCNode getRdomSystem() {
		return rdomSystem;
	}

	/**
	 * Loads zombies again from the next second on.
	 */
	public void activateLoadZombies() {
		zombieLoader.stopLoader();
		zombieLoader.startLoader(1);
	}

	/**
	 * Shows the random task system, and the tutorial's step about it.
	 */
	public void activateRandomTaskSystem() {
		rdomSystem.setVisible(true);
		CCNewManSystem.sharedSystem().activate(CCNewManSystem.STUDY_ID_2, this);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CCNewManSystem.sharedSystem().touched(event);
		// Every touch goes to the tutorial system, wherever it lands.
		return true;
	}
}
