/*
 * Holds screen globals that GameActivity fills; winSize_ stays null until the activity has
 * started.
 */
package com.sydatro.game.util;

import org.cocos2d.types.CGSize;

/**
 * The screen against the 800x480 design size; set by GameActivity.
 */
public class DeviceManager {

	public static float SCALE_X = 1;
	public static float SCALE_Y = 1;

	public static CGSize winSize_;
}
