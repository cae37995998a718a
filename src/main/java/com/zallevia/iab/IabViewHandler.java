package com.zallevia.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.android.iabhelper.f;
import com.android.iabhelper.h;
import com.android.iabhelper.i;
import com.android.iabhelper.j;
import com.android.iabhelper.k;

/**
 * Shows or hides one view based on the purchase state of one product, and reports every refresh
 * through onPurchaseStateChanged.
 */
public abstract class IabViewHandler {
	
	private final static String LOG_TAG = "IabViewHandler";
	
	// android helpers for billing
	private com.android.iabhelper.b helper = null;
	
	private SharedPreferences prefs = null;
	
	final String productId;

	// states
	boolean disposed = false;
	/**
	 * Package-private so the listener classes can read and change them.
	 */
	boolean billingSupported = false;
	boolean purchased = false;

	// settings
	private boolean showWhenNotPurchased = true;
	private boolean hideWhenUnsupported = true;
	
	// request code
	private final int requestCode;
	
	// listener
	private final h inventoryListener = new InventoryListener(this);
	private final f purchaseListener = new PurchaseListener(this);
	
	// parent view
	private final View view;
	
	// helpers
	private final Handler handler = new Handler();

	public abstract void onPurchaseStateChanged(boolean purchased);
	
	/**
	 * Create instance, each view needs exactly one instance. Do not
	 * forget to call the destroy method or you'll leak
	 * 
	 * @param productId
	 * @param view
	 * @param requestCode
	 */
	public IabViewHandler(String productId, View view, int requestCode) {

		this.productId = productId;
		this.view = view;
		this.requestCode = requestCode;
		
		Context context = view.getContext();
		// Without a context prefs stays null, and only the in-memory flag is used.
		if(context != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			purchased = prefs.getBoolean("iab_purchase_" + productId, false);
		}

		Log.d(LOG_TAG, "new instance");
	}

	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(LOG_TAG, "onActivityResult");
		// Requires startSetup first; helper is null until then.
		return helper.a(requestCode, resultCode, data);
	}
	
	public void launchPurchaseFlow(Activity activity) {

		// Does nothing until setup has reported billing as supported.
		if(billingSupported) {
			helper.a(activity, productId, "inapp", requestCode, purchaseListener, "devPayload");
		}
	}
	
	// ---------------------------------------------------------
	// setup
	// ---------------------------------------------------------
		
	/**
	 * Start the setup, don't forget: The helper will have a 
	 * connection to the billing service
	 * 
	 * @param activity
	 * @param publicKey
	 */
	public void startSetup(Activity activity, String publicKey) {

		Log.d(LOG_TAG, "create & startSetup");

		// create helper
		helper = new com.android.iabhelper.b(activity, publicKey);
		
		// update view
		updateView();
		
		// setup iab async
		helper.a(new IabSetupListener(this));
	}
	
	void syncSetupFinish2(i result) {

		if(helper == null) {
			Log.e(LOG_TAG, "syncSetupFinish() helper null");
			return;
		}
		
		// Locking on helper serialises this with dispose, so a callback that arrives after destroy
		// is dropped.
		synchronized(helper) {
		
			if(disposed == true) {
				Log.e(LOG_TAG, "syncSetupFinish() disposed");
				return;
			}
			
			// When result.b() is false, billing stays unsupported and the view is refreshed with
			// that state.
			if (!result.b()) {
				Log.e(LOG_TAG, "error setup iab, not supported?");
				postUpdate();
				return;
			}
			
			Log.d(LOG_TAG, "setup successful, billing supported");
			billingSupported = true;
			
			// check inventory (query async)
			helper.a(inventoryListener);
		}
	}
	
	// ---------------------------------------------------------
	// create, destroy cycle
	// ---------------------------------------------------------
	
	private void dispose() {
		
		// Nothing to release if startSetup was never called.
		if(helper == null) return;
		
		synchronized(helper) {
			helper.a();
			
			billingSupported = false;
			disposed = true;
		}
	}
	
	public void destroy() {
	
		Log.v(LOG_TAG, "destroy");
		
		// dispose helper & connection
		dispose();
	}

	// ---------------------------------------------------------
	// synchronized calls
	// ---------------------------------------------------------

	// post to the thread with ui context
	final void postUpdate() {
		// updateView changes view visibility, so callbacks reach it through the handler's looper.
		handler.post(new UpdateRunnable(this));
	}

	final void updateView() {
		
		// A stored true overrides a false in-memory flag, so a product once saved as purchased
		// stays shown as purchased.
		boolean currentPurchase = purchased;
		
		// try to get from prefs
		if(!purchased && prefs != null) {
			currentPurchase = prefs.getBoolean("iab_purchase_" + productId, false);
		}
		
		// actually show state
		boolean show = false;
		if(showWhenNotPurchased) {
			show = !currentPurchase;
		} 
		else {
			show = currentPurchase;
		}
		
		Log.d(LOG_TAG, "postUpdate, purchased: " + currentPurchase + ", supported: " + billingSupported + ", show: " + show);
		
		// hide or show
		if(!billingSupported) {
			if(hideWhenUnsupported == true) {
				view.setVisibility(View.GONE);    						
			}
		} 
		else {

			// show or hide depending on the purchase state
			view.setVisibility((show) ? View.VISIBLE : View.GONE);
		}
	
		// notify
		Log.d(LOG_TAG, "purchased state: " + currentPurchase);
		onPurchaseStateChanged(currentPurchase);
	}
	
	static boolean verifyPayload(String payload) {
		// the payload is not checked, every payload is accepted
		return true;
	}
	
	void syncInventoryFinish(i result, j inventory) {
		
		if(helper == null) return;
		
		synchronized(helper) {
			
			if(disposed == true) return;
			if(billingSupported == false) return;

			if (result.c()) {
				Log.d(LOG_TAG, "failed to query inventory: " + result);
				return;
			}

			// Stays false when the product is missing or p.c() is not 0.
			boolean state = false;
			k p = inventory.a(productId);
			if (p != null) {

				// check the payload for the correct request
				if (p.c() == 0 && verifyPayload(p.d())) {

					// set new view state
					state = true;
					Log.d(LOG_TAG, "purchase state: " + p.c() + " for " + productId);
				} 
				else {
					state = false;
					Log.d(LOG_TAG, "wrong state: " + p.c() + " for " + productId);
				}
			} 
			else {
				Log.d(LOG_TAG, "not found in inventory: " + productId);
			}

			// save state
			if(state == true) {
				savePurchase(productId);
			}
			
			purchased = state;
			postUpdate();
		}
	}

	final void savePurchase(String p) {
		// commit writes synchronously; prefs must be non-null.
		prefs.edit().putBoolean("iab_purchase_" + p, true).commit();
	}


	/**
	 * Static Helper to check if a product is purchased
	 * 
	 * @param product product id to check for
	 * @return true if purchased
	 */
	public static boolean isPurchased(Context context, String product) {
		
		// Reads the same key that savePurchase writes, without needing a handler instance.
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("iab_purchase_" + product, false);
	}
	
}
