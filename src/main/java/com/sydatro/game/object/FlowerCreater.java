/*
 * Hands out one shared flower creator, which holds no state.
 */
package com.sydatro.game.object;

/**
 * Makes the flowers that zombies go for.
 */
public class FlowerCreater {

	private static FlowerCreater creater = new FlowerCreater();

	public static FlowerCreater sharedCreater() {
		return creater;
	}
}
