/*
 * Turns the game's two activation offers into billing orders through one shared instance. Each
 * method passes its callback on to MMSmsBilling.doPurchase with its own pricing index.
 */
package com.sydatro.game.sdk.third;

import com.sydatro.game.sdk.mm.MMSmsBilling;

/**
 * The game's orders, handed to the billing SDK.
 */
public class ThirdSdkDelegate {

	private static ThirdSdkDelegate delegate = new ThirdSdkDelegate();

	/**
	 * An order's outcome: paid, failed or cancelled. BillingTest checks that each result code ends
	 * in one of these.
	 */
	public interface BillingResultCallBack {
		public void onBillingSuccess();

		public void onBillingFailed();

		public void onBillingCancel();
	}

	public static ThirdSdkDelegate delegate() {
		return delegate;
	}

	/**
	 * Activates the game: pricing point 0.
	 */
	public void notifyBilling2ActivateGame(BillingResultCallBack callBack) {
		MMSmsBilling.Instance().doPurchase(0, callBack);
	}

	/**
	 * Activates the game by the second offer: pricing point 1.
	 */
	public void notifyBilling2ActivateGame1(BillingResultCallBack callBack) {
		MMSmsBilling.Instance().doPurchase(1, callBack);
	}
}
