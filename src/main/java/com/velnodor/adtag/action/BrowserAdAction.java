package com.velnodor.adtag.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velnodor.adtag.AdTagView;

/**
 * Launch the android Browser with the given url.
 * 
 */
public class BrowserAdAction extends AdAction {

    /**
     * Launches the Browser Activity with the url specified by the Ad Server as the data to be viewed.
     * If a view is given, it is marked as having launched an Activity and notified before starting it.
     * 
     * Logs an error and takes no action if no Activity can be found
     * @param context an instance of the callers context
     * @param view the AdTagView the URL was clicked that generated the action, may be null
     */
    @Override
    public void execute(Context context, AdTagView view) {
        Log.i("JtAd","Performing BrowserAdAction: "+url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try
        {
            // The view is flagged and notified before startActivity, so it is flagged even if no
            // browser is found.
            if (view != null) {
                view.setLaunchedActivity(true);
                view.notifyLaunched();
            }
            context.startActivity(viewIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            // A missing browser only logs; the exception is not rethrown.
            Log.e("JtAd","cannot initiate Browser",ex);
        }
    }
}
