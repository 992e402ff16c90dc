/*
 * Receives the billing SDK's messages on the main looper. The init-finished message logs its text
 * and has MMSmsBilling close its waiting dialog. The context argument is not kept.
 */
package com.sydatro.game.sdk.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydatro.game.util.CCGameLog;

/**
 * Takes the billing SDK's answers to the main thread.
 */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;

	public IAPHandler(Context context) {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			// msg.obj must be a String, or the cast throws.
			CCGameLog.CCLOG("IAPHandler", (String) msg.obj);
			MMSmsBilling.Instance().dismissProgressDialog();
		}
	}
}
