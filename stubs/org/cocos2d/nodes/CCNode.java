// Stand-in for the cocos2d-android engine's CCNode: the node tree with z order, positions,
// anchor points, bounding boxes and touch conversion. Nothing is drawn.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private int zOrder;
	private final CGPoint position = CGPoint.ccp(0, 0);
	private final CGPoint anchorPoint = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private boolean visible = true;
	private Object userData;

	public static CCNode node() {
		return new CCNode();
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, 0);
	}

	/** Children stay sorted by z; among equal z the later one comes last. */
	public CCNode addChild(CCNode child, int z) {
		child.zOrder = z;
		child.parent = this;
		int index = children.size();
		while (index > 0 && children.get(index - 1).zOrder > z) {
			index--;
		}
		children.add(index, child);
		return child;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	/** Takes the node off its parent and stops its actions. */
	public void removeSelf() {
		stopAllActions();
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
	}

	public static void removeChildren(List<CCNode> nodes) {
		for (CCNode node : nodes) {
			node.removeSelf();
		}
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public void setPosition(CGPoint point) {
		setPosition(point.x, point.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	/** A position given as an offset from the parent's centre. */
	public void setPositionWithCcso(float x, float y) {
		setPosition(parent.contentSize.width / 2 + x, parent.contentSize.height / 2 + y);
	}

	public void setPositionWithCcso(CGPoint offset) {
		setPositionWithCcso(offset.x, offset.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.x = x;
		anchorPoint.y = y;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setContentSize(CGSize size) {
		contentSize = size;
	}

	/** The node's rectangle in its parent's space. */
	public CGRect getBoundingBox() {
		// The box is the content rectangle shifted by the anchor, with no scale or rotation since
		// this stub has neither; cocos2d applies the node's full transform.
		return new CGRect(position.x - anchorPoint.x * contentSize.width, position.y - anchorPoint.y * contentSize.height,
				contentSize.width, contentSize.height);
	}

	/** The touch in GL coordinates, relative to this node's lower left corner. */
	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// Every ancestor's box origin, the scene's too, is subtracted; cocos2d instead inverts the
		// full world transform, scale and rotation included.
		for (CCNode node = this; node != null; node = node.parent) {
			CGRect box = node.getBoundingBox();
			point.x -= box.origin.x;
			point.y -= box.origin.y;
		}
		return point;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void runAction(CCAction action) {
		action.start(this, null);
	}

	public void stopAllActions() {
		CCAction.stopAll(this);
	}
}
