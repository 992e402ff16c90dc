/*
 * Singleton wrapper around the purchase SDK that connects game purchases to SDK orders and reports
 * the results back. initialize runs once, guarded by initFlag: it shows a progress dialog, loads
 * fifteen pay codes from SharedPreferences, creates the IAPListener and registers the app info and
 * listener with Purchase. doPurchase wraps the caller's result callback, maps the pricing point to
 * a pay code, and calls notifyOrder, which records the point as billingTag and queues the SDK
 * order through GameActivity. When IAPListener reports the outcome, handleToPurchase dispatches it
 * to the stored callback and clears it. debugPurchase skips the SDK and shows a dialog where the
 * tester picks the outcome.
 */
package com.sydatro.game.sdk.mm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.sydatro.game.activity.GameActivity;
import com.sydatro.game.dialog.system.GameAlertBuilder;
import com.sydatro.game.sdk.third.ThirdSdkDelegate;
import com.sydatro.game.util.CCGameLog;
import com.sydatro.game.util.LogicalHandleCallBack;

import mm.purchasesdk.Purchase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

public class MMSmsBilling {

	/**
	 * SharedPreferences key read by readPaycode.
	 */
	public static final String PAYCODE = "Paycode";
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY";

	/**
	 * These defaults are used by readPaycode when nothing is stored under PAYCODE.
	 */
	public static final String PRICIING_POINT_01 = "YOUR_PAYCODE_01";
	public static final String PRICIING_POINT_02 = "YOUR_PAYCODE_02";
	public static final String PRICIING_POINT_03 = "YOUR_PAYCODE_03";
	public static final String PRICIING_POINT_04 = "YOUR_PAYCODE_04";
	public static final String PRICIING_POINT_05 = "YOUR_PAYCODE_05";
	public static final String PRICIING_POINT_06 = "YOUR_PAYCODE_06";
	public static final String PRICIING_POINT_07 = "YOUR_PAYCODE_07";
	public static final String PRICIING_POINT_08 = "YOUR_PAYCODE_08";
	public static final String PRICIING_POINT_09 = "YOUR_PAYCODE_09";
	public static final String PRICIING_POINT_10 = "YOUR_PAYCODE_10";
	public static final String PRICIING_POINT_11 = "YOUR_PAYCODE_11";
	public static final String PRICIING_POINT_12 = "YOUR_PAYCODE_12";
	public static final String PRICIING_POINT_13 = "YOUR_PAYCODE_13";
	public static final String PRICIING_POINT_14 = "YOUR_PAYCODE_14";
	public static final String PRICIING_POINT_15 = "YOUR_PAYCODE_15";

	private String mPayCode_point_01;
	private String mPayCode_point_02;
	private String mPayCode_point_03;
	private String mPayCode_point_04;
	private String mPayCode_point_05;
	private String mPayCode_point_06;
	private String mPayCode_point_07;
	private String mPayCode_point_08;
	private String mPayCode_point_09;
	private String mPayCode_point_10;
	private String mPayCode_point_11;
	private String mPayCode_point_12;
	private String mPayCode_point_13;
	private String mPayCode_point_14;
	private String mPayCode_point_15;

	/**
	 * Created eagerly. The private constructor makes Instance the only way to get it.
	 */
	private static MMSmsBilling billing = new MMSmsBilling();
	private GameActivity mApp;
	/**
	 * Set true even when setAppInfo or init throws, because both failures are caught inside
	 * initialize. Any later initialize call therefore does nothing.
	 */
	private boolean initFlag;
	private ProgressDialog mProgressDialog;
	public Purchase purchase;

	public IAPListener mListener;

	/**
	 * The pricing point of the most recent order. IAPListener reads it to tag the result.
	 */
	private int billingTag;

	/**
	 * Holds only one pending callback, so a second doPurchase before a result arrives replaces the
	 * first callback.
	 */
	private MMSmsBillingCallBack purchaseCallBack;

	/**
	 * Callback shape used inside this class and by debugPurchase. The tag and payload arguments
	 * let the debug dialog report -1 for both.
	 */
	public interface MMSmsBillingCallBack {
		public void onBillingSuccess(int billingTag, Object tags);

		public void onBillingFail(int billingTag, Object tags);

		public void onBillingCancel(int billingTag, Object tags);
	}

	public static MMSmsBilling Instance() {
		return billing;
	}

	private MMSmsBilling() {

	}

	/**
	 * Must run before doPurchase, because it sets purchase, mListener, mApp and the pay codes that
	 * ordering depends on.
	 */
	public void initialize(GameActivity app) {
		try {
			if (!initFlag) {

				mApp = app;

				showProgressDialog(app);

				IAPHandler iapHandler = new IAPHandler(app);

				mPayCode_point_01 = readPaycode(app, PRICIING_POINT_01);

				mPayCode_point_02 = readPaycode(app, PRICIING_POINT_02);

				mPayCode_point_03 = readPaycode(app, PRICIING_POINT_03);

				mPayCode_point_04 = readPaycode(app, PRICIING_POINT_04);

				mPayCode_point_05 = readPaycode(app, PRICIING_POINT_05);

				mPayCode_point_06 = readPaycode(app, PRICIING_POINT_06);

				mPayCode_point_07 = readPaycode(app, PRICIING_POINT_07);

				mPayCode_point_08 = readPaycode(app, PRICIING_POINT_08);

				mPayCode_point_09 = readPaycode(app, PRICIING_POINT_09);

				mPayCode_point_10 = readPaycode(app, PRICIING_POINT_10);

				mPayCode_point_11 = readPaycode(app, PRICIING_POINT_11);

				mPayCode_point_12 = readPaycode(app, PRICIING_POINT_12);

				mPayCode_point_13 = readPaycode(app, PRICIING_POINT_13);

				mPayCode_point_14 = readPaycode(app, PRICIING_POINT_14);

				mPayCode_point_15 = readPaycode(app, PRICIING_POINT_15);

				mListener = new IAPListener(mApp, iapHandler);

				purchase = Purchase.getInstance();

				// The two SDK calls have separate try blocks, so a failure in setAppInfo still
				// lets init be attempted.
				try {
					purchase.setAppInfo(APPID, APPKEY);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}

				try {
					purchase.init(mApp, mListener);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}

				initFlag = true;
				CCGameLog.CCLOG("Test", "init finish");
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * Adapts the game's BillingResultCallBack and drops the tag and data. Each forwarded call
	 * catches its own exception, so a failure in game code never propagates back into the SDK
	 * listener's call stack.
	 */
	private MMSmsBillingCallBack createCallBack(final ThirdSdkDelegate.BillingResultCallBack callBack) {
		return new MMSmsBillingCallBack() {
			@Override
			public void onBillingSuccess(int billingTag, Object data) {
				try {
					callBack.onBillingSuccess();
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}

			@Override
			public void onBillingFail(int billingTag, Object data) {
				try {
					callBack.onBillingFailed();
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}

			@Override
			public void onBillingCancel(int billingTag, Object data) {
				try {
					callBack.onBillingCancel();
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}

	private void setPurchaseCallBack(MMSmsBillingCallBack purchaseCallBack) {
		this.purchaseCallBack = purchaseCallBack;
	}

	private void setPurchaseCallBackBy(ThirdSdkDelegate.BillingResultCallBack resultCallBack) {
		this.purchaseCallBack = createCallBack(resultCallBack);
	}

	/**
	 * With no data arguments, the varargs arrive as an empty Object array.
	 */
	private void handleCallBackSuccess(int billingTag, MMSmsBillingCallBack purchaseCallBack, Object... data) {
		if (purchaseCallBack != null) {
			purchaseCallBack.onBillingSuccess(billingTag, data);
		}
	}

	private void handleCallBackFail(int billingTag, MMSmsBillingCallBack purchaseCallBack, Object... data) {
		if (purchaseCallBack != null) {
			purchaseCallBack.onBillingFail(billingTag, data);
		}
	}

	private void handleCallBackCancel(int billingTag, MMSmsBillingCallBack purchaseCallBack, Object... data) {
		if (purchaseCallBack != null) {
			purchaseCallBack.onBillingCancel(billingTag, data);
		}
	}

	/**
	 * Pricing points 0 to 14 map to pay codes. Any other value yields a null payCode, which is
	 * passed to notifyOrder unchanged.
	 */
	public void doPurchase(final int pricingPoint, ThirdSdkDelegate.BillingResultCallBack callBack) {
		setPurchaseCallBackBy(callBack);
		final String payCode = getPayCode(pricingPoint);
		notifyOrder(pricingPoint, payCode);
	}

	/**
	 * State -1 reports failure, 0 cancel and 1 success; any other value reports nothing. The
	 * callback is cleared in every case, so a repeated result for the same order reaches no one.
	 */
	public void handleToPurchase(int billingTag, int state) {
		switch (state) {
		case -1: {
			handleCallBackFail(billingTag, purchaseCallBack);
		}
			break;
		case 0: {
			handleCallBackCancel(billingTag, purchaseCallBack);
		}
			break;
		case 1: {
			handleCallBackSuccess(billingTag, purchaseCallBack);
		}
			break;
		}
		setPurchaseCallBack(null);
	}

	/**
	 * Stores the tag before queuing the order, so it is already set when IAPListener reads it for
	 * the result. The SDK order call is handed to GameActivity.activateCallBackToMsg rather than
	 * made on the calling thread.
	 */
	public void notifyOrder(int billingTag, final String payCode) {
		try {
			MMSmsBilling.Instance().setBillingTag(billingTag);

			GameActivity app = (GameActivity) CCDirector.theApp;

			app.activateCallBackToMsg(new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					purchase.order(mApp, payCode, mListener);
				}
			});
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * Calls the given callBack directly, not purchaseCallBack, so handleToPurchase and the stored
	 * callback play no part.
	 */
	public void debugPurchase(final boolean glViewNoPause, final String title, final String msg,
			final MMSmsBillingCallBack callBack) {
		try {
			mApp.activateCallBackToMsg(new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					showDebugBillingDialog(glViewNoPause, title, msg, "计费成功", "计费失败", "计费取消", callBack);
				}
			});
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private void showDebugBillingDialog(boolean glViewNoPause, String title, String msg, String text1, String text2,
			String text3, final MMSmsBillingCallBack callBack) {

		// The flag is written to the static GLSurfaceView.noPause before the dialog is shown.
		GLSurfaceView.noPause = glViewNoPause;

		GameAlertBuilder.alertBuilder(mApp).setTitle(title).setMessage(msg)
				.setPositiveButton(text1, new android.content.DialogInterface.OnClickListener() {
					// 计费成功
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (callBack != null) {
								callBack.onBillingSuccess(-1, -1);
							}
						} catch (Exception e) {
							CCGameLog.printStackTrace(e);
						}
					}
				}).setNeutralButton(text2, new android.content.DialogInterface.OnClickListener() {
					// 计费失败
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (callBack != null) {
								callBack.onBillingFail(-1, -1);
							}
						} catch (Exception e) {
							CCGameLog.printStackTrace(e);
						}
					}
				}).setNegativeButton(text3, new android.content.DialogInterface.OnClickListener() {
					// 计费取消
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (callBack != null) {
								callBack.onBillingCancel(-1, -1);
							}
						} catch (Exception e) {
							CCGameLog.printStackTrace(e);
						}
					}
				}).create().show();
	}

	/**
	 * Built once and reused. It cannot be cancelled, and its key listener consumes the search key.
	 */
	public void showProgressDialog(Context context) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage("请稍候.....");
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Mode 0 is MODE_PRIVATE. The value stored under PAYCODE is returned, or the passed default
	 * when none exists.
	 */
	private String readPaycode(Context context, String paycode) {
		SharedPreferences sp = context.getSharedPreferences("data", 0);
		paycode = sp.getString(PAYCODE, paycode);
		return paycode;
	}

	public int getBillingTag() {
		return billingTag;
	}

	public void setBillingTag(int billingTag) {
		this.billingTag = billingTag;
	}

	/**
	 * Indexes are zero-based: point 0 maps to mPayCode_point_01 and 14 to mPayCode_point_15. Any
	 * other value returns null.
	 */
	public String getPayCode(int pricingPoint) {
		String payCode = null;
		switch (pricingPoint) {
		case 0:
			payCode = mPayCode_point_01;
			break;
		case 1:
			payCode = mPayCode_point_02;
			break;
		case 2:
			payCode = mPayCode_point_03;
			break;
		case 3:
			payCode = mPayCode_point_04;
			break;
		case 4:
			payCode = mPayCode_point_05;
			break;
		case 5:
			payCode = mPayCode_point_06;
			break;
		case 6:
			payCode = mPayCode_point_07;
			break;
		case 7:
			payCode = mPayCode_point_08;
			break;
		case 8:
			payCode = mPayCode_point_09;
			break;
		case 9:
			payCode = mPayCode_point_10;
			break;
		case 10:
			payCode = mPayCode_point_11;
			break;
		case 11:
			payCode = mPayCode_point_12;
			break;
		case 12:
			payCode = mPayCode_point_13;
			break;
		case 13:
			payCode = mPayCode_point_14;
			break;
		case 14:
			payCode = mPayCode_point_15;
			break;
		}
		return payCode;
	}
}
