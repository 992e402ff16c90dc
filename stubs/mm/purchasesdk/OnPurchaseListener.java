// Stand-in for the China Mobile MM billing SDK's listener (see Purchase): the callbacks the game
// implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);
}
