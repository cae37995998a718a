/*
 * Runs billing requests one at a time through a static queue of request Bundles. The static
 * helpers wrap a BillingRequest's bundle in a start intent, and each start command appends that
 * bundle and tries to drain the queue. Draining waits until the Market binding connects, and
 * onServiceConnected then drains whatever was queued before the connection. Purchase,
 * support-check and restore replies are re-broadcast to this package as BILLING_INTENT,
 * BILLING_SUPPORT and BILLING_RESTORE. A failed bind broadcasts BILLING_SUPPORT with supp false.
 */
package com.galvotix.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.LinkedList;

import com.zallevia.general.AppLog;

/**
 * Queues billing requests, sends them to the Market billing service and
 * broadcasts the results.
 */
public class BillingService extends Service implements ServiceConnection {
	/**
	 * Set at the end of onCreate and cleared in onDestroy.
	 */
	public static BillingService instance = null;

	/**
	 * Static, so requests queued before the binding connects wait here until processRequests can
	 * send them.
	 */
	private static LinkedList<Bundle> pendingRequests = new LinkedList<Bundle>();
	/**
	 * Null until onServiceConnected and again after a disconnect. While it is null,
	 * processRequests returns and requests stay queued.
	 */
	private com.android.vending.a.a marketService;
	private Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		try {
			// Binding is asynchronous: true only means the bind was accepted, and the connection
			// arrives later in onServiceConnected.
			boolean bindResult = appContext.bindService(new Intent(
					"com.android.vending.billing.MarketBillingService.BIND"), this,
					Context.BIND_AUTO_CREATE);

			if (bindResult) {
				AppLog.debug("billing", "Service bind successful.");
			} else {
				AppLog.error("billing",
						"Could not bind to the MarketBillingService.");
				// A failed bind is reported to listeners in the same shape as a negative support
				// check.
				Intent supportIntent = new Intent(getPackageName()
						+ ".BILLING_SUPPORT");
				supportIntent.setPackage(getPackageName());
				supportIntent.putExtra("supp", false);
				supportIntent.putExtra("ud",
						System.currentTimeMillis());
				sendBroadcast(supportIntent);
			}
		} catch (SecurityException e) {
			// A SecurityException is only logged, and no support broadcast is sent in that case.
			AppLog.error("billing", "Security exception: " + e);
		}
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients never bind; the service is used only through start intents.
		return null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.debug("billing", "MarketBillingService connected.");
		marketService = com.android.vending.a.b.a(service);
		processRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		marketService = null;
	}

    @SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		enqueueRequest(intent);
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	enqueueRequest(intent);
    	// On platforms that call onStartCommand, the default onStart is not invoked because super
    	// is not called, so each request is queued once. START_NOT_STICKY means a killed service
    	// is not restarted with a null intent.
    	return START_NOT_STICKY;
    }

	private void enqueueRequest(Intent intent) {
		Bundle request = intent.getBundleExtra(
				"billing_bundle");
		pendingRequests.add(request);
		processRequests();
	}

	/**
	 * Sends one request per call, then calls itself while the queue is non-empty; for example,
	 * three queued bundles give three nested calls.
	 */
	private synchronized void processRequests() {
		if (marketService == null) {
			return;
		}
		if (pendingRequests.isEmpty()) {
			return;
		}
		try {
			// The request leaves the queue before it is sent, so one that throws is dropped, not
			// retried.
			Bundle request = pendingRequests.remove(0);
			Bundle response = marketService.a(request);
			String requestCommand = request
					.getString("BILLING_REQUEST");

			// Only these three commands produce broadcasts. The reply to any other command, such
			// as a notification confirmation, is ignored.
			if (requestCommand.equals("REQUEST_PURCHASE")) {
				PendingIntent pendingIntent = (PendingIntent) response
						.getParcelable("PURCHASE_INTENT");
				// A reply without REQUEST_ID yields NO_REQUEST_ID (-1).
				long requestId = response.getLong("REQUEST_ID",
						Consts.NO_REQUEST_ID);
				if (pendingIntent != null) {
					AppLog.debug("billing",
							"BillingService: requestPurchase requestId: "
									+ requestId);

					// InAppBilling launches this PendingIntent and keeps req_id so it can match
					// the later BILLING_CODE.
					Intent intent = new Intent(getPackageName()
							+ ".BILLING_INTENT");
					intent.putExtra(
							"intent_pend",
							pendingIntent);
					intent.setPackage(getPackageName());
					intent.putExtra("req_id", requestId);
					intent.putExtra("ud",
							System.currentTimeMillis());
					sendBroadcast(intent);
				} else {
					AppLog.error("billing",
							"requestPurchase intent null");
				}
			}

			if (requestCommand
					.equals("CHECK_BILLING_SUPPORTED")) {
				int index = response
						.getInt("RESPONSE_CODE");
				// Support is true only for ordinal 0, RESULT_OK.
				boolean supported = (index == Consts$ResponseCode.RESULT_OK.ordinal());
				AppLog.debug("billing", "BillingService: checkSupported "
						+ Consts$ResponseCode.valueOf(index) + " / " + supported);

				Intent supportIntent = new Intent(
						getPackageName()
								+ ".BILLING_SUPPORT");
				supportIntent.setPackage(getPackageName());
				supportIntent.putExtra("supp",
						supported);
				supportIntent.putExtra("ud",
						System.currentTimeMillis());
				sendBroadcast(supportIntent);
			}
			if (requestCommand
					.equals("RESTORE_TRANSACTIONS")) {
				long requestId = response.getLong("REQUEST_ID",
						Consts.NO_REQUEST_ID);
				AppLog.debug("billing",
						"BillingService: restore transactions requestId: "
								+ requestId);
				Intent restoreIntent = new Intent(getPackageName()
						+ ".BILLING_RESTORE");
				restoreIntent.setPackage(getPackageName());
				restoreIntent.putExtra("req_id", requestId);
				restoreIntent.putExtra("ud",
						System.currentTimeMillis());
				sendBroadcast(restoreIntent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (!pendingRequests.isEmpty()) {
			processRequests();
		}
	}

	/**
	 * The bundle comes from the request's toBundle, and "ts" stamps the start intent with the
	 * current time.
	 */
	private static void startRequest(Context context, BillingRequest request) {
		Intent requestIntent = new Intent(context, BillingService.class);
		requestIntent.putExtra("billing_bundle",
				request.toBundle());
		requestIntent.putExtra("ts",
				System.currentTimeMillis());
		context.startService(requestIntent);
	}

	public static void requestPurchase(Context context, String itemId) {
		startRequest(context, new RequestPurchaseRequest(context, itemId));
	}

	public static void confirmNotification(Context context, String notifyId) {
		// The single id is wrapped in a one-element array.
		startRequest(context, new ConfirmNotificationRequest(context,
				new String[] { notifyId }));
	}

	public static void confirmNotifications(Context context, String[] notifyIds) {
		startRequest(context, new ConfirmNotificationsRequest(context,
				notifyIds));
	}

	public static void checkBillingSupported(Context context) {
		startRequest(context, new CheckBillingSupportedRequest(context));
	}

	public static void restoreTransactions(Context context) {
		startRequest(context, new RestoreTransactionsRequest(context));
	}
}
