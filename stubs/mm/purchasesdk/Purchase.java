// Stand-in for the China Mobile MM billing SDK: no SMS is sent and nothing is ever paid. init
// answers that it is ready; every order answers ORDER_UNPAID, unless a test's own call to
// answerOrdersWith picks another code. Answers come on the main Looper, as the SDK's do.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_UNPAID = 403;

	private static final Purchase purchase = new Purchase();
	private static int orderCode = ORDER_UNPAID;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		return purchase;
	}

	/** For tests only: the code that later orders answer with. */
	public static void answerOrdersWith(int code) {
		orderCode = code;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "ready (billing stand-in)";
		case ORDER_UNPAID:
			return "not paid (billing stand-in)";
		default:
			return "code " + code + " (billing stand-in)";
		}
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		final int code = orderCode;
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
	}
}
