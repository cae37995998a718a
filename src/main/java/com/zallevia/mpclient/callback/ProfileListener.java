package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.ProfileInfoPkg;
import com.zallevia.mpclient.SetNameResult;

// receives profile info and set-name results
public interface ProfileListener {
    /**
     * Called with the outcome of a set-name request.
     */
    public void onSetNameResult(SetNameResult result);
    /**
     * Called when a profile info package arrives.
     */
    public void onProfileInfo(ProfileInfoPkg infoPkg);
}
