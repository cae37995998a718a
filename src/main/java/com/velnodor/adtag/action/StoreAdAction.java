package com.velnodor.adtag.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velnodor.adtag.AdTagView;

public class StoreAdAction extends AdAction {
    
    /**
     * Will launch a VIEW Intent for the store URL from the AdServer.
     * If no Activity is found, an error will be logged
     * @param context an instance of the Context that this Action was called under
     * @param view the AdTagView from which this action was initiated, may be null
     */
    @Override
    public void execute(Context context, AdTagView view) {
        Log.i("JtAd","Performing StoreAdAction: "+url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try
        {
            // The view is notified before launch, so it records a launch even when no store
            // Activity exists.
            if (view != null) {
                view.setLaunchedActivity(true);
                view.notifyLaunched();
            }
            context.startActivity(viewIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            Log.e("JtAd","cannot initiate Store",ex);
        }
    }
}
