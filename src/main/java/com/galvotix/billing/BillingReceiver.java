/*
 * Receives the billing broadcasts for three actions and handles each in its own branch. For a
 * purchase-state change, the signed JSON and its signature must both be present and pass
 * SignatureVerifier. The nonce must also be known to BillingSecurity. Each order then becomes a
 * PurchaseInfo. A copy with transformed fields is saved through PurchaseStore, and the
 * notification ids of saved orders are confirmed through BillingService. A BILLING_PURCHASE
 * broadcast then goes to each order's package. An in-app notify is confirmed directly. A response
 * code is re-broadcast as BILLING_CODE, which InAppBilling matches against its pending request id.
 */
package com.galvotix.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zallevia.general.AppLog;
import com.galvotix.billing.security.BillingSecurity;

/**
 * BroadcastReceiver, which receives all intents sent by the Android Market
 * service.
 */
public class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The three action checks are separate ifs with distinct strings, so at most one branch
		// runs per intent.
		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			String signedData = intent
					.getStringExtra("inapp_signed_data");
			String signature = intent
					.getStringExtra("inapp_signature");
			if (TextUtils.isEmpty(signedData)) {
				Log.e("billing", "signed data is empty");
				return;
			}
			if (TextUtils.isEmpty(signature)) {
				Log.e("billing", "empty signature");
				return;
			}
			if (SignatureVerifier.verify(signedData, signature)) {
				Log.i("billing",
						"BillingReceiver: onPurchaseStateChanged handling...");
				ArrayList<PurchaseInfo> updates = new ArrayList<PurchaseInfo>();
				try {
					JSONObject jObject = new JSONObject(signedData);
					long nonce = jObject.optLong("nonce");
					// optLong gives 0 when "nonce" is absent. The nonce is removed as soon as it
					// is accepted, so a second delivery of the same payload fails this check.
					if (!BillingSecurity.isNonceKnown(nonce)) {
						Log.e("billing", "nonce not known");
						return;
					}
					BillingSecurity.removeNonce(nonce);

					JSONArray jOrders = jObject.optJSONArray("orders");
					int numTransactions = 0;
					// A missing "orders" array leaves the count at zero, so nothing is saved,
					// confirmed or broadcast.
					if (jOrders != null)
						numTransactions = jOrders.length();
					for (int i = 0; i < numTransactions; ++i) {
						JSONObject jPurchase = jOrders.getJSONObject(i);

						PurchaseInfo purchase = new PurchaseInfo();
						// Consts$PurchaseState.valueOf maps an out-of-range value to CANCELED; for
						// example, 3 or -1 both become CANCELED.
						purchase.purchaseState = Consts$PurchaseState.valueOf(jPurchase
								.getInt("purchaseState"));
						// productId, packageName and purchaseTime are required, and any missing
						// one throws JSONException. orderId, notificationId and developerPayload
						// become null when absent.
						purchase.productId = jPurchase.getString("productId");
						purchase.packageName = jPurchase.getString("packageName");
						purchase.purchaseTime = jPurchase.getLong("purchaseTime");
						purchase.orderId = jPurchase.optString("orderId", null);
						purchase.notificationId = jPurchase.optString("notificationId", null);
						purchase.developerPayload = jPurchase.optString("developerPayload",
								null);

						updates.add(purchase);
					}
				} catch (JSONException e) {
					// A parse error in any order returns before the save loop, so none of the
					// batch is saved, confirmed or broadcast.
					e.printStackTrace();
					Log.e("billing", "JsonExeption");
					return;
				}

				ArrayList<String> notifyList = new ArrayList<String>();
				for (PurchaseInfo update : updates) {
					// Only the copy's fields are reassigned with the keyed transform. The log line
					// and the broadcasts below read their values from update.
					PurchaseInfo encryptUpdate = update.copy();
					encryptUpdate.orderId = BillingSecurity.obfuscate(context,
							SecurityKeys.key, encryptUpdate.orderId);
					encryptUpdate.productId = BillingSecurity.obfuscate(context,
							SecurityKeys.key, encryptUpdate.productId);
					encryptUpdate.developerPayload = BillingSecurity.obfuscate(context,
							SecurityKeys.key, encryptUpdate.developerPayload);
					// A notification id is confirmed only when its save succeeded, so a failed
					// save leaves that notification unconfirmed.
					if (PurchaseStore.save(context, encryptUpdate)) {
						if (update.notificationId != null)
							notifyList.add(update.notificationId);
					}
					AppLog.debug("billing",
							"BillingReceiver: transaction saved, state "
									+ update.purchaseState + " order " + update.orderId);
				}
				if (!notifyList.isEmpty()) {
					String[] notifyIds = notifyList.toArray(new String[notifyList
							.size()]);
					// All collected ids are confirmed in one request rather than one per order.
					BillingService.confirmNotifications(context, notifyIds);
				}
				for (PurchaseInfo update : updates) {
					// The action is built from each order's packageName and delivered only to that
					// package. InAppBilling registers for "<package>.BILLING_PURCHASE".
					Intent update_intent = new Intent(update.packageName
							+ ".BILLING_PURCHASE");
					update_intent.setPackage(update.packageName);
					update_intent.putExtra("item_id",
							update.productId);
					context.sendBroadcast(update_intent);
				}
			} else {
				Log.e("billing", "signature does not match data");
			}
		}
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			String notifyId = intent
					.getStringExtra("notification_id");
			AppLog.debug("billing",
					"BillingReceiver: ACTION_NOTIFY notifyId " + notifyId);
			BillingService.confirmNotification(context, notifyId);
		}
		if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			long requestId = intent.getLongExtra("request_id",
					-1);
			// A missing response_code defaults to RESULT_ERROR's ordinal (6).
			// Consts$ResponseCode.valueOf logs any out-of-range value as RESULT_ERROR.
			int responseCodeIndex = intent.getIntExtra(
					"response_code", Consts$ResponseCode.RESULT_ERROR
							.ordinal());
			AppLog.debug("billing", "BillingReceiver: responseCode "
					+ Consts$ResponseCode.valueOf(responseCodeIndex) + " requestId "
					+ requestId);

			// The code is forwarded to this app's own package with the request id, the raw ordinal
			// and the current time in "ud".
			Intent codeI = new Intent("com.galvotix.billing.BILLING_CODE");
			codeI.setPackage(context.getPackageName());
			codeI.putExtra("req_id", requestId);
			codeI.putExtra("respcode",
					responseCodeIndex);
			codeI.putExtra("ud",
					System.currentTimeMillis());

			context.sendBroadcast(codeI);
		}
	}
}
