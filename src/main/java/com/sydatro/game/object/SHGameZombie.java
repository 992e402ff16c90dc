/*
 * Draws a zombie hanging from a rope. createSelf places both sprites just above the screen through
 * the loader, and runAction then lowers them together to a random height. createSelf must run
 * first, since runAction reads the zombie sprite and its size.
 */
package com.sydatro.game.object;

import com.badlogic.gdx.math.MathUtils;
import com.sydatro.game.util.DeviceManager;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A zombie hanging on a rope: it comes down from the top of the screen and stays at a random
 * height.
 */
public class SHGameZombie extends GameBaseZombie {

	private static final float DROP_TIME = 2f;

	private SHGameZombieLoader loader;
	private FlowerCreater creater;

	private CCSprite zombie;
	private CCSprite rope;

	public SHGameZombie(SHGameZombieLoader loader, FlowerCreater creater) {
		this.loader = loader;
		this.creater = creater;
	}

	/**
	 * Puts the zombie just above the top of the screen at a random x, its rope going up from it.
	 */
	public void createSelf() {
		CGSize winSize = DeviceManager.winSize_;

		zombie = CCSprite.sprite("zombie.png");
		// The bottom-centre anchor makes the position the zombie's feet, so y equal to the screen
		// height puts the whole zombie above the screen.
		zombie.setAnchorPoint(0.5f, 0f);
		zombie.setPosition(MathUtils.random(0f, winSize.width), winSize.height);

		rope = CCSprite.sprite(loader.sharedRopeTexture());
		rope.setAnchorPoint(0.5f, 0f);
		// The rope starts at the zombie's top edge and reaches up. Its z of 0 keeps it behind the
		// zombie, which is added at z 1.
		rope.setPosition(ropeAbove(zombie.getPosition()));

		loader.addChild(rope, 0);
		loader.addChild(zombie, 1);
	}

	/**
	 * Lowers the zombie with its rope to a random height on the screen.
	 */
	@Override
	public void runAction() {
		float x = zombie.getPosition().x;
		// Keeps the whole zombie on screen: with a screen height of 480 and an 80-pixel zombie,
		// the end y falls between 0 and 400.
		float maxY = DeviceManager.winSize_.height - zombie.getContentSize().height;
		CGPoint end = CGPoint.ccp(x, MathUtils.random(0f, maxY));

		zombie.runAction(CCMoveTo.action(DROP_TIME, end));
		// The rope moves over the same time to a point offset by the same height, so it stays on
		// the zombie's head while both move.
		rope.runAction(CCMoveTo.action(DROP_TIME, ropeAbove(end)));
	}

	private CGPoint ropeAbove(CGPoint zombiePosition) {
		return CGPoint.ccp(zombiePosition.x, zombiePosition.y + zombie.getContentSize().height);
	}
}
