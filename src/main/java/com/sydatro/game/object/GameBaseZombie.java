package com.sydatro.game.object;

/**
 * A zombie that a loader keeps.
 */
public abstract class GameBaseZombie {

	/**
	 * Sets the zombie moving once it is on the screen.
	 */
	public abstract void runAction();
}
