// Stand-in for the in-app billing helper: a store that answers every purchase unpaid.
package com.blundell.test;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {
	public static Purchase latestPurchase;
	private static Handler mCompletedHandler;

	public static class Purchase {
		public final String productId;

		public Purchase(String productId) {
			this.productId = productId;
		}

		public boolean isPurchased() {
			return false;
		}
	}

	public static void setCompletedHandler(Handler handler) {
		mCompletedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	public static void requestPurchase(Context activityContext, String itemId) {
		latestPurchase = new Purchase(itemId);
		if (mCompletedHandler != null) {
			mCompletedHandler.sendEmptyMessage(0);
		}
	}

	public static void stopService() {
		mCompletedHandler = null;
	}
}
