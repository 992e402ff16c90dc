/*
 * Shows a full-screen fee prompt with two activation buttons and a close button. The buttons are
 * placed in an AbsoluteLayout on an 800x480 design grid and scaled by DeviceManager factors. Every
 * click must pass the touchEnabled flag and a 1.5 s debounce, then turns touch off before it
 * either starts a third-party billing flow through ThirdSdkDelegate or closes the dialog. Billing
 * failure or cancel turns touch back on for a retry; success writes the activation tag into
 * UserState and cancels the dialog. Callers get an instance from sharedDialog and set callbacks
 * before show(), and onCreate builds the views.
 */
package com.sydatro.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

import com.vellavel.jswdgfz.R;
import com.sydatro.game.database.DBTool;
import com.sydatro.game.database.bean.UserState;
import com.sydatro.game.database.dao.UserWeaponDao;
import com.sydatro.game.sdk.third.ThirdSdkDelegate;
import com.sydatro.game.util.CCGameLog;
import com.sydatro.game.util.CCUtil;
import com.sydatro.game.util.DeviceManager;
import com.sydatro.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

/**
 * 资费提示对话框
 *
 */
public class FeeTipDailog extends Dialog{

	/**
	 * 布局
	 */
	private AbsoluteLayout layout;
    /**
     * 触摸有效旗标
     */
    private boolean touchEnabled = true;
    /**
     * 激活游戏成功的回调
     */
    private LogicalHandleCallBack activateSuccessCallBack;
    /**
     * 取消激活游戏的回调
     */
    private LogicalHandleCallBack cancelCallBack;
    /**
     * 按下按钮时间点(单位:ms)
     */
    private long btnPressStartTime = 0;
    /**
     * 按下按钮的安全响应时间(单位:s)
     */
    private float btnPressSafeTime = 1.5f;
    /**
     * 关卡等级
     */
    private int userLevel;
    
	//-------------------------------------------------------------
	// UI_dialog_box_feetip
	//-------------------------------------------------------------
    /**
     * 激活游戏
     */
	private Button confirm;
	/**
	 * 关闭
	 */
	private Button cancel;
	/**
	 * 第二个激活按钮
	 */
	private Button confirm1;

    
    /**
     * 获得关卡等级
     * @return int
     */
    public int getUserLevel() {
		return userLevel;
	}
    /**
     * 设置关卡等级
     * @param userLevel
     */
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
	
	/**
	 * 构造函数
	 */
	private FeeTipDailog(Context context,int level) {
		// The constructor is private, so sharedDialog is the only way to create the dialog; the
		// level is stored but nothing here reads it.
		super(context, R.style.Dialog_Fullscreen1);
		setUserLevel(level);
	}
	/** 
	 * 触摸是否有效
	 * @return boolean
	 */
	public boolean isTouchEnabled() {
		return touchEnabled;
	}
	/** 
	 * 设置触摸是否有效
	 * @param touchEnabled
	 */
	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
	/**
	 * 设置激活游戏成功的回调
	 * @param callBack
	 */
	public void setActivateSuccessCallBack(
			LogicalHandleCallBack callBack) {
		this.activateSuccessCallBack = callBack;
	}
	/**
	 * 激活游戏成功回调
	 * @param data
	 */
	private void onActivateSuccessCallBack(Object ... data) {
		// The callback is optional, and a null callback makes this a no-op. updateHandle runs
		// first, then updateHandleObject receives this dialog plus the varargs data.
		if (activateSuccessCallBack != null) {
			activateSuccessCallBack.updateHandle();
			activateSuccessCallBack.updateHandleObject(this, data);
		}
	}
	/**
	 * 设置取消激活游戏的回调
	 * @param callBack
	 */
	public void setCancelCallBack(LogicalHandleCallBack callBack) {
		this.cancelCallBack = callBack;
	}

	/**
	 * 取消激活游戏回调
	 * @param data
	 */
	private void onCancelCallBack(Object ... data) {
		if (cancelCallBack != null) {
			cancelCallBack.updateHandle();
			cancelCallBack.updateHandleObject(this, data);
		}
	}
	/**
	 * 创建资费提示对话框
	 * @param context
	 * @param level
	 * @return FeeTipDailog
	 */
	public static FeeTipDailog sharedDialog(Context context,int level){
		// Each call builds a new dialog; nothing is cached despite the name.
		return new FeeTipDailog(context,level);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Because the dialog is not cancelable, the back key and outside taps do not close it;
        // only the close button or a billing success does.
        setCancelable(false);
		createSelf();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed here so it never reaches the default dialog handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void show() {
		// This guard prevents showing a dialog that is already visible.
		if (!isShowing()) {
			super.show();
		}

	}
	@Override
	public void cancel() {
		// Only a visible dialog is cancelled, so recycleSelf runs once per shown instance and
		// leaves touch disabled for any late clicks.
		if (isShowing()) {
			super.cancel();
			recycleSelf();
		}
	}
	/**
	 * Views must be created before they are added, and later additions are drawn above earlier
	 * ones. The window is sized after setContentView.
	 */
	public void createSelf(){
		setLayout();
		setConfirm();
		setConfirm1();
		setCancel();	
		addView(layout, confirm);
		addView(layout, confirm1);
		addView(layout, cancel);	
		
		setContentView(layout);
		updateWindow();
	}
	public void recycleSelf(){
		// After this, only the billing failure or cancel handlers can turn touch back on.
		touchEnabled = false;
	}
    /**
     * 更新窗体(主要是背景图)
     */
    public void updateWindow() {
        try {
        	Window window = getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // For example, with SCALE_X 1.5 the window is 1200 px wide; Math.round rounds
            // fractional results.
            wlp.width = Math.round(800.0f * DeviceManager.SCALE_X);
            wlp.height = Math.round(480.0f * DeviceManager.SCALE_Y);
            CCGameLog.CCLOG("Test", "wlp.x = "+wlp.x);
            CCGameLog.CCLOG("Test", "wlp.y = "+wlp.y);
            
            window.setBackgroundDrawable(new BitmapDrawable(createBitmap(getWindowBoxDrawableId())));
            window.setAttributes(wlp);
        }
        catch (Exception e) {
            // If anything in this method throws, the error is only logged and the window keeps its
            // default size and background.
            CCGameLog.printStackTrace(e);
        }
    }
	/**
	 * 设置布局
	 */
	private void setLayout() {
		layout = new AbsoluteLayout(getContext());
	}
	/**
	 * 激活游戏
	 */
	public void setConfirm() {
		confirm = new Button(getContext());
		confirm.setBackgroundResource(R.drawable.btn_onclick_status_x_1);
		// With a scale of 1.5 this design box (365,220,144,58) becomes x 547, y 330, 216 by 87 px.
		setViewPos(confirm, 365, 220, 144, 58);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // Short-circuit order matters here: when touch is off, isSafePressBtn is never
	            // called, so the debounce timestamp is not moved.
	            if (isTouchEnabled() && isSafePressBtn()) {
	                setTouchEnabled(false);
	                activateBillingGame();
				}
                
			}
		});
	}
	/**
	 * 弹出计费激活游戏
	 */
	private void activateBillingGame() {
        	// 设置代理回调
        	ThirdSdkDelegate.BillingResultCallBack delegateCallBack = new ThirdSdkDelegate.BillingResultCallBack() {

				@Override
				public void onBillingSuccess() {
					// Only the success path leads to activation; touch stays disabled until the
					// dialog is cancelled inside activateGameSuccess.
					activateGameSuccess();
				}

				@Override
				public void onBillingFailed() {
					//计费弹框失败
					setTouchEnabled(true);
					// Turning touch back on lets the user press a button again after a failed
					// billing.
					CCUtil.showSytemToast("激活游戏失败");
				}

				@Override
				public void onBillingCancel() {
					//计费弹框取消
					setTouchEnabled(true);
					// A cancelled billing is treated like a failure, except that it is only logged
					// and no toast appears.
					CCGameLog.CCLOG("Test", "激活游戏取消");
				}
			};
			// 通知第三方计费
			ThirdSdkDelegate.delegate().notifyBilling2ActivateGame(
					delegateCallBack);	
        		
        
	}
	/**
	 * 激活游戏成功
	 */
	private void activateGameSuccess() {
        try {
        	// A shared static flag is set before any user data changes.
        	GLSurfaceView.noPause = true;
			UserState uState = UserState.sharedState();
			UserWeaponDao wpnDao = UserWeaponDao.sharedDao();
            // 设置激活游戏的标志位
			uState.setActivateGameTag(1);
			// 给予用户武器
			DBTool.PRINTLN("Add More UserWeapon data to [userweapons] is "+wpnDao.addUserWeapons(-1,10,UserWeaponDao.SET_OF_WEAPON_IDS));
			// The success callback receives 10, the same count passed to addUserWeapons, and it
			// fires before the dialog is cancelled.
			onActivateSuccessCallBack(10);
            // 取消对话框
			cancel();
			// The toast uses CCDirector.theApp as its context, not the dialog's own context, and
			// it is shown after cancel().
			CCUtil.showToast(CCDirector.theApp, "激活成功:\n"+
					  "恭喜获得【坚果炮子弹x10】\n"
					+ "恭喜获得【仙人掌子弹x10】\n"
					+ "恭喜获得【毒磨菇子弹x10】\n"
					+ "恭喜获得【西瓜炮子弹x10】\n"
					+ "恭喜获得【春哥炮子弹x10】\n"
					, Toast.LENGTH_LONG);
		} catch (Exception e) {
			// An exception here is logged and swallowed, and any later steps in the try block are
			// skipped.
			CCGameLog.printStackTrace(e);
		}
	}
	/**
	 * 关闭
	 */
	public void setCancel() {
		cancel = new Button(getContext());
		cancel.setBackgroundResource(R.drawable.btn_onclick_status_x_2);
		// The close button sits in the top-left corner of the 800x480 grid.
		setViewPos(cancel, 0, 2, 51, 49);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // The dialog is cancelled before the cancel callback runs, so the callback sees it
	            // already dismissed.
	            if (isTouchEnabled() && isSafePressBtn()) {
	                setTouchEnabled(false);
	                // 取消对话框
					cancel();
					// 取消激活游戏回调
					onCancelCallBack();
                }
				
			}
			
		});
	}
	
	/**
	 * 第二个激活按钮
	 */
	public void setConfirm1() {
		confirm1 = new Button(getContext());
		confirm1.setBackgroundResource(R.drawable.btn_onclick_status_x_3);
		// This button sits 90 design units above the first activation button and has the same
		// size.
		setViewPos(confirm1, 365, 130, 144, 58);
		confirm1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            if (isTouchEnabled() && isSafePressBtn()) {
	                setTouchEnabled(false);
	                activateBillingGame1();
				}
                
			}
		});
	}
	/**
	 * This flow differs from activateBillingGame only in the SDK entry point it calls and in its
	 * success handler.
	 */
	private void activateBillingGame1() {
    	// 设置代理回调
    	ThirdSdkDelegate.BillingResultCallBack delegateCallBack = new ThirdSdkDelegate.BillingResultCallBack() {

			@Override
			public void onBillingSuccess() {
				activateGameSuccess1();
			}

			@Override
			public void onBillingFailed() {
				//计费弹框失败
				setTouchEnabled(true);
				CCUtil.showSytemToast("激活游戏失败");
			}

			@Override
			public void onBillingCancel() {
				//计费弹框取消
				setTouchEnabled(true);
				CCGameLog.CCLOG("Test", "激活游戏取消");
			}
		};
		// 通知第三方计费
		ThirdSdkDelegate.delegate().notifyBilling2ActivateGame1(
				delegateCallBack);	
    		
    
	}
	/**
	 * This path sets the same activation tag as the first one, but it grants no weapons, fires no
	 * success callback and shows no toast.
	 */
	private void activateGameSuccess1() {
        try {
        	GLSurfaceView.noPause = true;
			UserState uState = UserState.sharedState();
            // 设置激活游戏的标志位
			uState.setActivateGameTag(1);
            // 取消对话框
			cancel();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/**
	 * 获得窗体(对话框)背景的资源ID
	 * @return int
	 */
	private int getWindowBoxDrawableId(){

		return R.drawable.ui_dialog_box_feetip;

	}
    /**
     * 获得自身
     * @return FeeTipDailog
     */
    public FeeTipDailog getSelf(){
            return this;
    }
	/**
	 * 判定是否是安全按压间隔(主要是为了按压按钮时一段时间内防止用户多次快速按压导致的问题)
	 * @return boolean true:安全的响应时间 false:不安全的响应时间
	 */
	public boolean isSafePressBtn(){
		boolean ret = false;
		// The default 1.5 s window gives 1500 ms.
		long safeResponseTime_ = (long)(btnPressSafeTime * 1000);
		// Because btnPressStartTime starts at 0, the first press always passes.
		long pressTimeDlt_ = System.currentTimeMillis() - btnPressStartTime;
		// The timestamp moves only on an accepted press. For example, an accepted press at 10000
		// ms rejects one at 11200 (1200 < 1500) but accepts one at 11600.
		if (pressTimeDlt_ >= safeResponseTime_) {
			btnPressStartTime = System.currentTimeMillis();
			ret = true;
		}
		return ret;
	}
	/**
	 * 添加控件
	 * @param parent
	 * @param child
	 */
	public void addView(ViewGroup parent, View child){
		if (parent != null && child != null) {
			// A child already attached to this parent is skipped, so calling this twice with the
			// same pair adds the child only once.
			if (!parent.equals(child.getParent())) {
				parent.addView(child);
			}
		}
	}
	/**
	 * 设定视图位置
	 * @param target
	 * @param uix 界面坐标_x
	 * @param uiy 界面坐标_y
	 * @param sizew
	 * @param sizeh
	 */
	private void setViewPos(View target, float uix, float uiy, float sizew, float sizeh){
		if (target != null) {
			// 根据屏幕比例计算新的坐标
			float converX = uix * DeviceManager.SCALE_X;
			float converY = uiy * DeviceManager.SCALE_Y;
			float converW = sizew * DeviceManager.SCALE_X;
			float converH = sizeh * DeviceManager.SCALE_Y;
			// AbsoluteLayout reads size and position from these params, and the int casts
			// truncate; for example, 365 × 1.333 = 486.5 becomes 486.
			target.setLayoutParams(new AbsoluteLayout.LayoutParams((int)converW, (int)converH,
					(int)converX, (int)converY));
			// layout() sets the view's bounds right away, using the same truncated coordinates.
			target.layout((int)converX, (int)converY, (int)(converX + converW), (int)(converY + converH));
		}
	}
	/**
	 * 将指定资源id的位图读取内存
	 * @param id
	 * @return Bitmap
	 */
	private Bitmap createBitmap(int id){
		Bitmap bitmap = null;
		try{
			// Any exception is logged and null is returned, and decodeResource can also return
			// null on its own.
			bitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
		}
		catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return bitmap;
	}

}
