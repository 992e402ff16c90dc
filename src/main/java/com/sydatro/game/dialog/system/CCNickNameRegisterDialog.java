/*
 * Shows a fixed-size nickname entry dialog and registers the nickname through GameHttpHelper.
 * Confirm checks the text against a character regex and then against KeywordsDao. It then locks
 * touch, shows GameActivity's progress dialog and schedules the server request 1000 ms later. A
 * returned UserTop is saved into UserState and the dialog is cancelled with BTN_TAG_CONFIRM. A
 * null result re-enables input so the user can retry. Cancelling, from either button, disables
 * touch and then runs the registered callback sequence, passing the tag of the button that closed
 * the dialog.
 */
package com.sydatro.game.dialog.system;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;

import com.vellavel.jswdgfz.R;
import com.sydatro.game.activity.GameActivity;
import com.sydatro.game.database.bean.UserState;
import com.sydatro.game.database.bean.UserTop;
import com.sydatro.game.database.dao.KeywordsDao;
import com.sydatro.game.http.GameHttpHelper;
import com.sydatro.game.util.CCGameLog;
import com.sydatro.game.util.CCUtil;
import com.sydatro.game.util.DeviceManager;
import com.sydatro.game.util.LogicalHandleCallBack;

import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

public class CCNickNameRegisterDialog extends Dialog {

	public static final int BTN_TAG_CONFIRM = 1;
	public static final int BTN_TAG_CLOSE = 2;

	private AbsoluteLayout layout;
	private EditText nameEt;
	private Button confirm;
	private Button close;

	/**
	 * Gates both button listeners. It is cleared while a registration request is pending and by
	 * recycleSelf on cancel, and restored only when the server returns no user.
	 */
	private boolean touchEnabled = true;

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
	private long btnPressStartTime = 0;
	/**
	 * Minimum gap between accepted button presses, which isSafePressBtn converts to 1500 ms.
	 */
	private float btnPressSafeTime = 1.5f;//秒为单位

	private LogicalHandleCallBack[] cancelCallBackSequence;

	/**
	 * Tells the cancel callbacks which button closed the dialog; it stays 0 if neither path set
	 * it.
	 */
	private int buttonTag;

	public int getButtonTag() {
		return buttonTag;
	}

	public void setButtonTag(int buttonTag) {
		this.buttonTag = buttonTag;
	}

	private CCNickNameRegisterDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen1);
	}

	/**
	 * Returns a new instance on every call; nothing is cached.
	 */
	public static CCNickNameRegisterDialog sharedDialog(Context context) {
		return new CCNickNameRegisterDialog(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key cannot dismiss the dialog, so it closes only through the close button or a
		// successful registration.
		setCancelable(false);
		createSelf();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		// The flag is set on every call, before the isShowing check.
		GLSurfaceView.noPause = true;
		if (!isShowing()) {
			super.show();
		}
	}

	@Override
	public void cancel() {
		// The guard means a second cancel, such as a close tap after a successful registration,
		// neither repeats recycleSelf nor reruns the callbacks; touch is disabled before the
		// callbacks run.
		if (isShowing()) {
			super.cancel();
			recycleSelf();
			onCancelCallBackSequence();
		}
	}

	public void createSelf() {
		setLayout();
		setNameEditText();
		setConfirmButton();
		setCloseButton();

		addView(layout, nameEt);
		addView(layout, confirm);
		addView(layout, close);

		setContentView(layout);

		updateWindow();
	}

	public void recycleSelf() {
		touchEnabled = false;
	}

	public void updateWindow() {
		try {
			Window window = getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			// Scales the 435x261 design size with rounding; for example, SCALE_X 2.0 gives a width
			// of 870.
			wlp.width = Math.round(435.0f * DeviceManager.SCALE_X);
			wlp.height = Math.round(261.0f * DeviceManager.SCALE_Y);
			window.setBackgroundDrawableResource(R.drawable.nickname_register_dialog_bg);
			window.setAttributes(wlp);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void setLayout() {
		layout = new AbsoluteLayout(getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void setNameEditText() {
		nameEt = new EditText(getContext());
		nameEt.setHint("请输入昵称");
		nameEt.setSingleLine(true);

		nameEt.setTextSize(18);
		nameEt.setTypeface(Typeface.DEFAULT_BOLD);
		nameEt.setGravity(Gravity.LEFT);

		// Caps typed input at six characters; isMathcesNickName enforces which characters are
		// allowed.
		InputFilter.LengthFilter f = new InputFilter.LengthFilter(6);
		nameEt.setFilters(new InputFilter[] { f });

		setViewPos(nameEt, 38, 101, 360, 60);
	}

	private boolean isMathcesNickName() {
		 // Accepts CJK ideographs U+4E00 to U+9FA5, ASCII letters, digits and underscore; the +
		 // rejects an empty string, so a blank name fails here.
		 String regex = "^[\u4e00-\u9fa5a-zA-Z0-9_]+$";
		 String input = nameEt.getText().toString();
		 return Pattern.matches(regex, input);
	}

	private boolean checkNickName() {
		boolean valid = false;
		// The regex is checked first, so KeywordsDao only sees well-formed names; a name it
		// reports is also cleared from the field.
		if (!isMathcesNickName()) {
			String tip = "昵称可以由英文字母,中文,数字,下划线组成,长度不超过6个字符.!!!";
			CCUtil.showSytemToast(tip);
		} else if (KeywordsDao.dao().checkWord(nameEt.getText().toString())) {
			nameEt.setText("");
			String tip = "不能注册此昵称!!!";
			CCUtil.showSytemToast(tip);
		} else {
			valid = true;
		}
		return valid;
	}

	private void setCloseButton() {
		close = new Button(getContext());
		close.setBackgroundResource(R.drawable.nickname_register_dialog_btn_close_onclick_status);

		setViewPos(close, 368, 4, 64, 64);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSafePressBtn records the press time when it passes, and that timestamp is
				// shared by both buttons.
				if (isTouchEnabled() && isSafePressBtn()) {
					setButtonTag(BTN_TAG_CLOSE);
					cancel();
				}
			}
		});
	}

	private void setConfirmButton() {
		confirm = new Button(getContext());
		confirm.setBackgroundResource(R.drawable.nickname_register_dialog_btn_confrim_onclick_status);

		setViewPos(confirm, 147, 179, 144, 58);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTouchEnabled() && isSafePressBtn()) {
					registerLogical();
				}
			}
		});
	}

	private void registerLogical() {
		if (checkNickName()) {
			// Touch is disabled before scheduling so a second confirm cannot send another request
			// while this one is pending.
			setTouchEnabled(false);

			GameActivity app = ((GameActivity) CCDirector.theApp);
			app.activateCallBackToMsg(app.showProgressDialogWithCallBack());
			app.activateCallBackToThreadDelayed(result4ServerCallBack(), 1000L);
		}
	}

	private LogicalHandleCallBack result4ServerCallBack() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				try {
					// The name is read when the delayed callback runs, not at click time.
					String nickName = nameEt.getText().toString();
					UserTop uTop = GameHttpHelper.gHelper().doRegisterNickNameWithResponse(nickName);
					// A null response closes the progress dialog and re-enables touch but leaves
					// this dialog open for a retry; exceptions are only logged.
					if (uTop == null) {
						((GameActivity) CCDirector.theApp).closeProgressDialog();
						CCUtil.showSytemToast("连接异常,请检查网络或重新连接.");
						setTouchEnabled(true);
					} else {
						UserState uState = UserState.sharedState();
						// The user is stored and persisted before cancel, so the cancel callbacks
						// already see the new UserTop.
						uState.setSelfUserTop(uTop);
						uState.saveSelfUserTop();

						GameActivity app = ((GameActivity) CCDirector.theApp);
						app.closeProgressDialog();

						setButtonTag(BTN_TAG_CONFIRM);
						cancel();
					}
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}

	public void onCancelCallBackSequence() {
		if (cancelCallBackSequence == null) {
			return;
		}

		int len = cancelCallBackSequence.length;
		for (int i = 0; i < len; i++) {
			LogicalHandleCallBack lglCallBack = cancelCallBackSequence[i];
			// Null entries are skipped; each other callback gets updateHandle, then
			// updateHandleObject with this dialog and the button tag.
			if (lglCallBack != null) {
				lglCallBack.updateHandle();
				lglCallBack.updateHandleObject(this, getButtonTag());
			}
		}
	}

	public void setCancelCallBackSequence(LogicalHandleCallBack... sequence) {
		cancelCallBackSequence = sequence;
	}

	public void addView(ViewGroup parent, View child) {
		if (parent != null && child != null) {
			// Comparing with the child's current parent keeps the same child from being added
			// twice.
			if (!parent.equals(child.getParent())) {
				parent.addView(child);
			}
		}
	}

	private void setViewPos(View target, float uix, float uiy, float sizew, float sizeh) {
		if (target != null) {
			float converX = uix * DeviceManager.SCALE_X;
			float converY = uiy * DeviceManager.SCALE_Y;
			float converW = sizew * DeviceManager.SCALE_X;
			float converH = sizeh * DeviceManager.SCALE_Y;
			// Design coordinates are scaled and then truncated by the int casts; for example,
			// confirm at (147,179,144,58) with scales 2.0 and 1.5 becomes x 294, y 268, w 288, h
			// 87. Calling layout directly also sets the bounds before the first layout pass.
			target.setLayoutParams(new AbsoluteLayout.LayoutParams((int) converW, (int) converH, (int) converX, (int) converY));
			target.layout((int) converX, (int) converY, (int) (converX + converW), (int) (converY + converH));
		}
	}

	private Bitmap createBitmap(int id) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return bitmap;
	}

	public boolean isSafePressBtn() {
		// With 1.5 s the threshold is 1500 ms, and because the start time is 0 the first press
		// always passes. A rejected press does not move the timestamp, so a tap 800 ms after an
		// accepted one fails, while a tap 1500 ms after it passes.
		long safeResponseTime = (long) (btnPressSafeTime * 1000);
		if (System.currentTimeMillis() - btnPressStartTime >= safeResponseTime) {
			btnPressStartTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}
}
