/*
 * Work that one part hands to another to run later. updateHandle must be supplied;
 * updateHandleObject can optionally take extra data.
 */
package com.sydatro.game.util;

/**
 * A piece of game logic handed to another part to run later.
 */
public abstract class LogicalHandleCallBack {

	public abstract void updateHandle();

	/**
	 * Runs after updateHandle() where the caller has data to hand on; does nothing unless
	 * overridden.
	 */
	public void updateHandleObject(Object... data) {
	}
}
