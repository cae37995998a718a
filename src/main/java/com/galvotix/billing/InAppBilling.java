/*
 * Activity-bound billing front end that subclasses extend with onPurchaseResult and
 * onSupportChecked. The constructor registers the receiver for four package-prefixed actions plus
 * BILLING_CODE, and the owner must call unregister later. A purchase request goes through
 * BillingService, and the resulting BILLING_INTENT shows a pending notification and launches the
 * checkout PendingIntent. The request id is kept so that a matching BILLING_CODE can clear the
 * notification or show an error. SharedPreferences flags make the transaction restore run once and
 * cache a positive support check.
 */
package com.galvotix.billing;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.zallevia.general.AppLog;
import com.zallevia.general.AppUtils;
import com.galvotix.billing.security.BillingSecurity;

public abstract class InAppBilling extends BroadcastReceiver {
	private final Activity activity;
	private final SharedPreferences prefs;
	private final int notificationId;
	/**
	 * Starting at -2 rather than NO_REQUEST_ID (-1) means a BILLING_CODE without req_id cannot
	 * match before any purchase intent has arrived.
	 */
	private long pendingRequestId = -2L;

	private final String supportAction;
	private final String purchaseAction;
	private final String restoreAction;
	private final String intentAction;

	public InAppBilling(Activity activity, int notificationId) {
		this.activity = activity;
		prefs = this.activity.getSharedPreferences("pref_billing", 0);
		this.notificationId = notificationId;

		supportAction = this.activity.getPackageName()
				+ ".BILLING_SUPPORT";
		purchaseAction = this.activity.getPackageName()
				+ ".BILLING_PURCHASE";
		restoreAction = this.activity.getPackageName()
				+ ".BILLING_RESTORE";
		intentAction = this.activity.getPackageName()
				+ ".BILLING_INTENT";

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(supportAction);
		intentFilter.addAction(restoreAction);
		intentFilter.addAction(purchaseAction);
		intentFilter.addAction(intentAction);
		intentFilter.addAction("com.galvotix.billing.BILLING_CODE");
		// The receiver stays registered until unregister is called, so the owner must call it
		// before the activity goes away.
		this.activity.registerReceiver(this, intentFilter);

		// restore transactions on first invocation
		if (!prefs.getBoolean("restor", false)) {
			// The flag is committed before the request, so the restore is asked for only once even
			// if it fails.
			prefs.edit().putBoolean("restor", true).commit();
			AppLog.debug("billing", "restoring transactions");
			BillingService.restoreTransactions(this.activity);
		}
	}

	public final void unregister() {
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The listener is told first; only a positive result is cached, so an unsupported result
		// is checked again next time.
		if (action.equals(supportAction)) {
			boolean isSupported = intent.getBooleanExtra(
					"supp", false);
			onSupportChecked(isSupported);
			if (isSupported) {
				prefs.edit()
						.putBoolean("supp_check", true)
						.commit();
			}
		}
		if (action.equals(purchaseAction)) {
			String itemId = intent.getStringExtra("item_id");
			// The answer comes from PurchaseStore for the item id carried in the broadcast.
			onPurchaseResult(itemId, PurchaseStore.isPurchased(activity, itemId));
		}
		if (action.equals(intentAction)) {
			PendingIntent pendingIntent = (PendingIntent) intent
					.getParcelableExtra("intent_pend");
			// Remembered so that only the BILLING_CODE for this purchase is acted on.
			pendingRequestId = intent.getLongExtra("req_id",
					Consts.NO_REQUEST_ID);
			NotificationHelper
					.show(
							activity,
							notificationId,
							AppUtils.getAppName(activity),
							"Purchase pending...",
							new Intent(), true);
			// The pending notification is shown first, then checkout is launched with an empty
			// fill-in intent.
			PendingIntentLauncher.launch(activity, pendingIntent,
					new Intent());
		}
		if (action.equals(restoreAction)) {

		}
		if (action.equals("com.galvotix.billing.BILLING_CODE")) {
			long requestID = intent.getLongExtra("req_id",
					Consts.NO_REQUEST_ID);
			Consts$ResponseCode responseCode = Consts$ResponseCode.valueOf(intent.getIntExtra(
					"respcode",
					Consts$ResponseCode.RESULT_ERROR.ordinal()));

			// Codes for other request ids are ignored. OK and user-cancel clear the notification,
			// and any other code shows, for example, "Error purchasing: RESULT_ITEM_UNAVAILABLE.".
			if (requestID == pendingRequestId) {
				switch (responseCode) {
				case RESULT_OK:
				case RESULT_USER_CANCELED:
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(5);
					break;
				default:
					NotificationHelper.show(activity, notificationId,
							AppUtils.getAppName(activity),
							"Error purchasing: " + responseCode + ".",
							new Intent(), false);
				}
			}
		}
	}

	/**
	 * purchase item (take payment)
	 */
	public final void requestPurchase(String itemId) {
		BillingService.requestPurchase(activity, itemId);
	}

	/**
	 * Checks whether billing is supported, unless a previous check already
	 * succeeded.
	 */
	public final void checkBillingSupported() {
		// After one successful check, later calls answer true synchronously from prefs without
		// starting the service.
		if (!prefs.getBoolean("supp_check", false)) {
			BillingService.checkBillingSupported(activity);
		} else {
			onSupportChecked(true);
		}
	}

	/**
	 * Whether the given item is stored as purchased.
	 */
	public static boolean isPurchased(Context context, String itemId) {
		// The item id goes through the same keyed transform that BillingReceiver applies to
		// productId before saving, so the lookup uses the stored form.
		return PurchaseStore.isPurchased(context,
				BillingSecurity.obfuscate(context, SecurityKeys.key, itemId));
	}

	public abstract void onPurchaseResult(String itemId, boolean isPurchased);

	public abstract void onSupportChecked(boolean isSupported);
}
