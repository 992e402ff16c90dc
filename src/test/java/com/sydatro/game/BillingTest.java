/*
 * Checks the billing path. Orders answered with each result code reach the matching
 * BillingResultCallBack method. The debug dialog's three buttons reach the same methods through an
 * MMSmsBillingCallBack that forwards to them. Each helper clears the result, starts the purchase
 * and runs the main looper before reading what arrived.
 */
package com.sydatro.game;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sydatro.game.sdk.mm.MMSmsBilling;
import com.sydatro.game.sdk.third.ThirdSdkDelegate;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class BillingTest extends GameTestBase {

	/**
	 * Set by the callback; null means no outcome arrived.
	 */
	private String result;

	private final ThirdSdkDelegate.BillingResultCallBack callBack = new ThirdSdkDelegate.BillingResultCallBack() {
		@Override
		public void onBillingSuccess() {
			result = "success";
		}

		@Override
		public void onBillingFailed() {
			result = "failed";
		}

		@Override
		public void onBillingCancel() {
			result = "cancel";
		}
	};

	@Test
	public void anOrderEndsInTheCallBackThatItsResultCodeMapsTo() {
		startGame();

		// GameTestBase sets the unpaid answer before each test, so the first order fails. After
		// that, code 102 ends in success and 401 in cancel.
		assertEquals("unpaid", "failed", order());
		Purchase.answerOrdersWith(102);
		assertEquals("success", order());
		Purchase.answerOrdersWith(401);
		assertEquals("cancel", order());
	}

	private String order() {
		result = null;
		MMSmsBilling.Instance().doPurchase(0, callBack);
		// Runs whatever the order put on the main looper before the result is read.
		ShadowLooper.idleMainLooper();
		return result;
	}

	@Test
	public void theDebugDialogsButtonsReachTheirCallBacks() {
		startGame();

		assertEquals("success", debugClick(DialogInterface.BUTTON_POSITIVE));
		assertEquals("failed", debugClick(DialogInterface.BUTTON_NEUTRAL));
		assertEquals("cancel", debugClick(DialogInterface.BUTTON_NEGATIVE));
	}

	private String debugClick(int button) {
		result = null;
		MMSmsBilling.Instance().debugPurchase(false, "debug", "order", new MMSmsBilling.MMSmsBillingCallBack() {
			@Override
			public void onBillingSuccess(int billingTag, Object tags) {
				callBack.onBillingSuccess();
			}

			@Override
			public void onBillingFail(int billingTag, Object tags) {
				callBack.onBillingFailed();
			}

			@Override
			public void onBillingCancel(int billingTag, Object tags) {
				callBack.onBillingCancel();
			}
		});
		// The first idle lets the dialog show, so getLatestDialog returns it. The second idle runs
		// the outcome of the click.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return result;
	}
}
