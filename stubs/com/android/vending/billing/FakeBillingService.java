// Stand-in for the app store's billing service: it answers unpaid (nothing owned, nothing for sale, nothing to consume).
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class FakeBillingService extends Service {

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

		// nothing owned: RESULT_OK (0) with empty lists
		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle ownedItems = new Bundle();
			ownedItems.putInt("RESPONSE_CODE", 0);
			ownedItems.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			ownedItems.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			ownedItems.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return ownedItems;
		}

		// no purchase flow: BILLING_UNAVAILABLE (3) and no BUY_INTENT
		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle buyIntentBundle = new Bundle();
			buyIntentBundle.putInt("RESPONSE_CODE", 3);
			return buyIntentBundle;
		}

		// nothing to consume: ITEM_NOT_OWNED (8)
		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return 8;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Any intent gets this in-process binder, whereas the store's billing service is bound in
		// the store's own process.
		return binder;
	}
}
