/*
 * Receives the purchase SDK's callbacks and passes their outcomes on. onInitFinish posts message
 * 10000, carrying a reason text, to the IAPHandler. onBillingFinish turns the result code into a
 * state of 1, 0 or -1, passes it with MMSmsBilling's current billing tag to handleToPurchase, and
 * then dismisses the progress dialog. The other callbacks do nothing.
 */
package com.sydatro.game.sdk.mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sydatro.game.activity.GameActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private GameActivity context;

	private IAPHandler iapHandler;

	/**
	 * The context is cast to GameActivity, so any other Context throws ClassCastException here.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (GameActivity) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);

		int state = -1;
		// purchase successfully complete
		if (code == 102 || code == 104 || code == 1001) {
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result = result + ",剩余时间 ： " + leftday;
				}
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result = result + ",OrderID ： " + orderID;
				}
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result = result + ",tradeID:" + tradeID;
				}
			}

			state = 1;
		}
		// handled as a cancel
		else if (code == 401) {
			state = 0;
		} else {
			state = -1;
		}
		callBackDelegateToHandleResult(state);

		MMSmsBilling.Instance().dismissProgressDialog();

		System.out.println(result);
	}

	/**
	 * The SDK result carries no tag, so the tag stored by MMSmsBilling.notifyOrder is used to
	 * match the result to the order.
	 */
	private void callBackDelegateToHandleResult(int state) {
		int billingTag = MMSmsBilling.Instance().getBillingTag();
		MMSmsBilling.Instance().handleToPurchase(billingTag, state);
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// The reason text travels in message.obj, and sendToTarget delivers it to iapHandler.
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	}
}
