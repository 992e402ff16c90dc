/*
 * Runs a one-time, five-step tutorial of sprite popups over a CCLayer and keeps each step's state
 * in SharedPreferences as the strings "true" or "false". activate draws a step's box, description
 * and button, plus a blinking highlight for steps 2 to 4, and records the nodes in
 * studyNodesMapping. touched looks for the button holding a LogicalHandleCallBack, removes that
 * step's nodes and runs the callback. For steps 2 to 4 the callback activates the next step; steps
 * 1 and 5 end the display and resume CCNewGameLayer systems. Step 5 also marks every step done.
 * The singleton reads the stored state when it is first created.
 */
package com.sydatro.game.layer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.MotionEvent;

import com.sydatro.game.util.CCGameLog;
import com.sydatro.game.util.LogicalHandleCallBack;
import com.sydatro.game.util.SoundManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCNewManSystem {

	/**
	 * The frames it holds are the ones spriteByFrame later looks up by name.
	 */
	public static final String RESOUCE_PLIST_PATH = "freshman/NewMan_System_UI.plist";

	public static final int STUDY_ID_1 = 1;
	public static final int STUDY_ID_2 = 2;
	public static final int STUDY_ID_3 = 3;
	public static final int STUDY_ID_4 = 4;
	public static final int STUDY_ID_5 = 5;

	/**
	 * Holds the nodes of the step on screen, keyed by study id; activate only draws a step while
	 * this map is empty.
	 */
	LinkedHashMap<Integer, List<CCNode>> studyNodesMapping = new LinkedHashMap<Integer, List<CCNode>>();

	private static CCNewManSystem system;

	/**
	 * Initialised when the class loads, so CCDirector.theApp must already be set by then.
	 */
	private static SharedPreferences sharedData = sharedFreshManData();
	public static final String SHARED_KEY_FRESHMAN = "new_man";

	/**
	 * Set by putNodes2Mapping and activateCallBack, and cleared by the cancel callback and finish.
	 */
	private boolean isActivate = false;
	private boolean isAllCompleted_ = false;

	/**
	 * The defaults are written first so checkDone and isAllDone find the five keys. If step 1 is
	 * already recorded, finish marks the whole tutorial complete.
	 */
	private CCNewManSystem() {
		firstLoadSharedFreshManData();
		checkDone();

		setAllCompleted(isAllDone());
	}

	public static CCNewManSystem sharedSystem() {
		if (system == null) {
			system = new CCNewManSystem();
		}
		return system;
	}

	private void firstLoadSharedFreshManData() {
		// Runs only on an empty store, so saved progress is never overwritten.
		if (sharedData.getAll().isEmpty()) {
			Editor editor = sharedData.edit();
			editor.putString(String.valueOf(STUDY_ID_1), "false");
			editor.putString(String.valueOf(STUDY_ID_2), "false");
			editor.putString(String.valueOf(STUDY_ID_3), "false");
			editor.putString(String.valueOf(STUDY_ID_4), "false");
			editor.putString(String.valueOf(STUDY_ID_5), "false");
			editor.commit();
		}
	}

	public void loadSystem(final CCLayer target) {
		try {
			if (!isAllCompleted_) {
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(RESOUCE_PLIST_PATH);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public void doneTo(int studyId) {
		try {
			String value = sharedData.getString(String.valueOf(studyId), null);
			// An id with no stored key writes nothing, and a value that is already "true" is left
			// alone.
			if (value != null) {
				boolean completed = Boolean.valueOf(value);
				if (!completed) {
					Editor editor = sharedData.edit();
					editor.putString(String.valueOf(studyId), "true");
					editor.commit();
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void finish() {
		try {
			setActivate(false);
			setAllCompleted(true);

			Editor editor = sharedData.edit();
			for (int studyId = 1; studyId <= STUDY_ID_5; studyId++) {
				editor.putString(String.valueOf(studyId), "true");
			}
			editor.commit();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public void putNodes2Mapping(int studyId, List<CCNode> studyNodes) {
		try {
			// An id already present keeps its old nodes, and the activation flag is left
			// untouched.
			if (studyNodesMapping.get(studyId) == null) {
				setActivate(true);
				studyNodesMapping.put(studyId, studyNodes);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public void removeNodes4Mapping(int studyId) {
		try {
			synchronized (studyNodesMapping) {
				List<CCNode> studyNodes = studyNodesMapping.remove(studyId);
				CCNode.removeChildren(studyNodes);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public void touched(MotionEvent event) {
		try {
			if (!studyNodesMapping.isEmpty()) {
				SoundManager.playTriggerEffect(SoundManager.EFFECT_TOUCH);

				// LinkedHashMap iterates in insertion order, so this is the step that was added
				// first.
				Integer studyId = studyNodesMapping.keySet().iterator().next();
				List<CCNode> children = studyNodesMapping.get(studyId);
				for (CCNode node : children) {
					Object data = node.getUserData();
					// Only the button carries a callback as user data, so the box and highlight
					// never trigger.
					if (data instanceof LogicalHandleCallBack) {
						CGRect keyBox = node.getBoundingBox();
						// The touch is converted into the parent's space because getBoundingBox is
						// expressed in the parent's coordinates.
						CGPoint xy = node.getParent().convertTouchToNodeSpace(event);
						if (CGRect.containsPoint(keyBox, xy)) {
							// The nodes must be removed before the callback runs, because the
							// callback may call activate for the next step, and activate requires
							// an empty mapping.
							removeNodes4Mapping(studyId);
	
							LogicalHandleCallBack callBack = (LogicalHandleCallBack) data;
							callBack.updateHandle();
	
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void create(int studyId, int nextStudyId, int btnTag, CCLayer targetLayer, List<CCNode> nodes, LogicalHandleCallBack callBack) {
		try {
			CCSprite box = spriteByFrame("NewMan_System_UI_Box.png");
			box.setAnchorPoint(0.5f, 0.5f);
			box.setPosition(400, 240);
			// Draws near the top of the z-order; the highlight sits one level higher, at MAX_VALUE
			// - 99.
			targetLayer.addChild(box, Integer.MAX_VALUE - 100);

			CCSprite desc = spriteByFrame("NewMan_System_UI_Img_Study_" + studyId + ".png");
			box.addChild(desc);
			desc.setAnchorPoint(0.5f, 0.5f);
			desc.setPositionWithCcso(97, -33);

			String btnName = null;
			if (btnTag == 1) {
				btnName = "Confirm";
			} else {
				btnName = "Start";
			}
			// A btnTag of 1 uses the Confirm button at x 208; any other value uses Start at x 189.
			CGPoint pnt = CGPoint.ccp(btnTag == 1 ? 208f : 189f, -143f);

			CCSprite btn = spriteByFrame("NewMan_System_UI_Btn_" + btnName + ".png");
			box.addChild(btn);
			btn.setAnchorPoint(0.5f, 0.5f);
			btn.setPositionWithCcso(pnt);
			// Without an explicit callback the button chains to the next step; for example, step 2
			// gets activateCallBack(3, targetLayer).
			btn.setUserData(callBack == null ? activateCallBack(nextStudyId, targetLayer) : callBack);

			nodes.add(btn);
			nodes.add(box);

			// Only steps 2 to 4 add a highlight at a fixed position, blinking once every 0.8 s
			// forever.
			switch (studyId) {
			case STUDY_ID_2:
			case STUDY_ID_3:
			case STUDY_ID_4:
				CCSprite hltBox = spriteByFrame("NewMan_System_UI_HltBox_" + studyId + ".png");
				targetLayer.addChild(hltBox, Integer.MAX_VALUE - 99);
				hltBox.setAnchorPoint(0.5f, 0.5f);
				if (studyId == STUDY_ID_2) {
					hltBox.setPosition(636f, 39f);
				} else if (studyId == STUDY_ID_3) {
					hltBox.setPosition(120f, 40f);
				} else if (studyId == STUDY_ID_4) {
					hltBox.setPosition(400f, 17.5f);
				}
				CCRepeatForever hltBoxAction = CCRepeatForever.action(CCBlink.action(0.8f, 1));
				hltBox.runAction(hltBoxAction);

				nodes.add(hltBox);

				break;

			default:
				break;
			}

			putNodes2Mapping(studyId, nodes);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private LogicalHandleCallBack cancelLglCallBack(final boolean isFinish, final CCLayer targetLayer) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// Only the isFinish path persists all steps as done and sets isAllCompleted_.
				setActivate(false);
				if (isFinish) {
					finish();
				}

				// On a CCNewGameLayer it restarts zombie loading if zombies exist and starts the
				// random task system if it is not visible.
				if (targetLayer instanceof CCNewGameLayer) {
					CCNewGameLayer ngLayer = (CCNewGameLayer) targetLayer;
					boolean isExistZom = ngLayer.getZombieLoader().isExistZombie();
					boolean isVisibleRm = ngLayer.getRdomSystem().isVisible();
					if (isExistZom) {
						ngLayer.activateLoadZombies();
					}
					if (!isVisibleRm) {
						ngLayer.activateRandomTaskSystem();
					}
				}
			}
		};
	}

	public void activate(int studyId, final CCLayer targetLayer) {
		try {
			// The step is recorded as done before it is drawn, so each step appears at most once,
			// even if the user never taps its button.
			if (studyId != -1 && targetLayer != null && !isAllCompleted_ && !isDone(studyId) && studyNodesMapping.isEmpty()) {
				doneTo(studyId);

				List<CCNode> nodes = new ArrayList<CCNode>();
				switch (studyId) {
				// Steps 1 and 5 end the chain with a cancel callback, while steps 2 to 4 pass null
				// so their button chains onward.
				case STUDY_ID_1:
					create(studyId, -1, 1, targetLayer, nodes, cancelLglCallBack(false, targetLayer));
					break;

				case STUDY_ID_2:
					create(studyId, studyId + 1, 1, targetLayer, nodes, null);
					break;

				case STUDY_ID_3:
					create(studyId, studyId + 1, 1, targetLayer, nodes, null);
					break;

				case STUDY_ID_4:
					create(studyId, studyId + 1, 1, targetLayer, nodes, null);
					break;

				case STUDY_ID_5:
					create(studyId, -1, 2, targetLayer, nodes, cancelLglCallBack(true, targetLayer));
					break;

				default:
					return;
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public LogicalHandleCallBack activateCallBack(final int studyId, final CCLayer target) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				setActivate(true);

				// Out-of-range ids such as -1 only set the flag.
				if (studyId >= STUDY_ID_1 && studyId <= STUDY_ID_5) {
					activate(studyId, target);
				}
			}
		};
	}

	public boolean isActivate() {
		return isActivate;
	}

	public void setActivate(boolean active) {
		isActivate = active;
	}

	public boolean isAllCompleted() {
		return isAllCompleted_;
	}

	private void setAllCompleted(boolean allCompleted) {
		isAllCompleted_ = allCompleted;
	}

	/**
	 * 检测状态:是否已经玩了
	 */
	private void checkDone() {
		// Because activate records step 1 as soon as it shows, any later construction of the
		// system finishes the whole tutorial.
		if (isDone(STUDY_ID_1)) {
			finish();
		}
	}

	private boolean isAllDone() {
		try {
			// Checks every stored key; any value other than "true", ignoring case, returns false,
			// and so does an exception.
			for (String sharedKey : sharedData.getAll().keySet()) {
				String value = sharedData.getString(sharedKey, null);
				boolean done = Boolean.valueOf(value);
				if (!done) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return false;
	}

	public boolean isDone(int studyId) {
		boolean done = false;
		try {
			// Once all steps are completed, every id reports done without reading the preferences.
			if (isAllCompleted_) {
				done = true;
			} else {
				String value = sharedData.getString(String.valueOf(studyId), null);
				if (value != null) {
					done = Boolean.valueOf(value);
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return done;
	}

	public boolean isDone(int... studyIds) {
		boolean complete = true;
		try {
			// Stops at the first step not done; an empty argument list yields true.
			for (int id : studyIds) {
				if (!isDone(id)) {
					return false;
				}
			}
		} catch (Exception e) {
			complete = false;
			CCGameLog.printStackTrace(e);
		}
		return complete;
	}

	protected CCSprite spriteByFrame(String name) {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// The frame has to be in the shared cache already, which loadSystem arranges.
		return CCSprite.sprite(cache.getSpriteFrame(name));
	}

	private static SharedPreferences sharedFreshManData() {
		return CCDirector.theApp.getSharedPreferences(SHARED_KEY_FRESHMAN, Context.MODE_PRIVATE);
	}
}
