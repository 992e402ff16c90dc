/*
 * Spawns zombies on a repeating timer and keeps a list of the ones alive, capped at 25. creatSelf
 * must run first: it stores the parent node and base z-order, adds a sprite at z -1 that runs the
 * timer actions, and builds or reuses the shared rope texture. startLoader schedules
 * callBack_selector_startLoader after a delay. Each callback creates a batch of 1 to 3
 * SHGameZombie objects, trimmed so the list stays at or under the cap, starts them, and then
 * schedules itself again one second later. The loop continues until stopLoader or recycleSelf
 * runs.
 */
package com.sydatro.game.object;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.jswdgfz.R;
import com.sydatro.game.util.CCUtil;
import com.sydatro.game.util.DeviceManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class SHGameZombieLoader {

	private CCNode parent;

	/**
	 * Upper bound on zombieList size; once reached, ticks add nothing but the timer keeps
	 * rescheduling.
	 */
	private int count = 25;
	private int zOrder_;

	private CCSprite actionLoader;

	/**
	 * Created on the first sharedLoader call and returned on every later call.
	 */
	private static SHGameZombieLoader loader;

	private CCTexture2D ropeTexture;

	/**
	 * Inclusive bounds handed to MathUtils.random(int, int) for the size of each spawn batch.
	 */
	private int minCreate = 1;
	private int maxCreate = 3;

	private ArrayList<GameBaseZombie> zombieList = new ArrayList<GameBaseZombie>();

	public static SHGameZombieLoader sharedLoader() {
		if (loader == null)
			loader = new SHGameZombieLoader();
		return loader;
	}

	/**
	 * setParent must come before setActionLoader, because setActionLoader calls parent.addChild
	 * and would fail on a null parent.
	 */
	public void creatSelf(CCNode parent, int zOrder) {
		setZorder(zOrder);

		setParent(parent);

		setActionLoader();

		setSharedRopeTexture();
	}

	/**
	 * After this, startLoader does nothing because actionLoader is null, and addChild fails until
	 * creatSelf runs again.
	 */
	public void recycleSelf() {

		if (zombieList != null) {
			zombieList.clear();
		}
		if (actionLoader != null) {
			actionLoader.removeSelf();
		}
		parent = null;
		actionLoader = null;
		ropeTexture = null;
	}

	/**
	 * The delay is in seconds; with no runner sprite the call is silently ignored.
	 */
	public void startLoader(float createTime) {
		if (actionLoader != null) {
			actionLoader.runAction(CCSequence.actions(CCDelayTime.action(createTime),
					CCCallFunc.action(this, "callBack_selector_startLoader")));
		}
	}

	public void stopLoader() {
		if (actionLoader != null) {
			actionLoader.stopAllActions();
		}
	}

	/**
	 * One spawn tick. Example: with 23 zombies alive and a random batch of 3, getLoadCount trims
	 * the batch to 2. Any exception is printed and swallowed. If it is thrown before
	 * startLoader(1), the timer loop ends.
	 */
	public void callBack_selector_startLoader() {

		try {

			int[] indexArray;
			if (zombieList.size() < count) {

				int needLoadCount = getLoadCount();

				indexArray = new int[needLoadCount];

				for (int i = 0; i < needLoadCount; i++) {
					SHGameZombie zombieObj = new SHGameZombie(this, FlowerCreater.sharedCreater());
					zombieObj.createSelf();
					zombieList.add(zombieObj);
					// Records each new zombie's list position so the whole batch is started
					// together after creation.
					indexArray[i] = zombieList.indexOf(zombieObj);
				}

				startZombieAction(indexArray);
			}

			startLoader(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startZombieAction(int[] indexArray) {
		for (int index : indexArray) {
			zombieList.get(index).runAction();
		}
	}

	/**
	 * The texture is stored in the cache under a fixed key, so the rope strip is built only when
	 * the cache has no entry for it yet.
	 */
	private void setSharedRopeTexture() {

		String key = "guardian_rope";

		try {
			ropeTexture = CCTextureCache.sharedTextureCache().getTexture(key);

			if (ropeTexture == null) {

				Bitmap ropeBitmap = BitmapFactory.decodeResource(CCDirector.sharedDirector().getActivity().getResources(),
						R.drawable.rope);

				int sourceWidth = ropeBitmap.getWidth();
				int sourceHeight = ropeBitmap.getHeight();
				int height = (int) DeviceManager.winSize_.height;

				// tile the rope image vertically over the screen height
				Bitmap copyRopes = CCUtil.sharedUtil().createCanvasBitmap(sourceWidth, height,
						new CCUtil.CanvasSettingListener() {
							@Override
							public void setCanvas(Canvas canvas, Paint paint) {
								// Ceiling division, so the copies cover the full height. Example:
								// height 800 and source 300 give (800+299)/300 = 3 draws covering
								// 900 px, and the last one is clipped.
								int drawCount = (height + sourceHeight - 1) / sourceHeight;
								for (int index = 0; index < drawCount; index++) {
									canvas.drawBitmap(ropeBitmap, 0, ropeBitmap.getHeight() * index, paint);
								}

								canvas.save();
							}
						});

				ropeTexture = CCTextureCache.sharedTextureCache().addImage(copyRopes, key);

				// Both bitmaps are recycled after addImage has been given copyRopes.
				ropeBitmap.recycle();
				copyRopes.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CCNode getParent() {
		return parent;
	}

	public void setParent(CCNode parent) {
		this.parent = parent;
	}

	public void setZorder(int z) {
		this.zOrder_ = z;
	}

	public void setActionLoader() {
		actionLoader = CCSprite.sprite("point.png");
		parent.addChild(actionLoader, -1);
	}

	public CCTexture2D sharedRopeTexture() {
		return ropeTexture;
	}

	/**
	 * Children are placed relative to the loader's base z-order. For example, zOrder_ 5 with z 2
	 * puts the child at 7.
	 */
	public CCNode addChild(CCNode child, int z) {
		return parent.addChild(child, zOrder_ + z);
	}

	/**
	 * Example: with count 25 and 24 in the list, a random 3 is cut to 1. With 25 in the list the
	 * result is 0, but the callback skips that case first.
	 */
	private int getLoadCount() {
		int needLoadCount = MathUtils.random(minCreate, maxCreate);
		if ((zombieList.size() + needLoadCount) > count) {
			needLoadCount = count - zombieList.size();
		}
		return needLoadCount;
	}

	/**
	 * Frees a slot under the cap, so a later tick can spawn a replacement.
	 */
	public void removeZombie(SHGameZombie zombieObj) {
		zombieList.remove(zombieObj);
	}

	public boolean isExistZombie() {
		return !zombieList.isEmpty();
	}

	public void removeAllZombie() {
		zombieList.clear();
	}
}
