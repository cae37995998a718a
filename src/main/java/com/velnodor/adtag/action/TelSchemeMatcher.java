package com.velnodor.adtag.action;

import android.net.Uri;

/**
 * Matches tel scheme URLs and only those.
 */
class TelSchemeMatcher implements SchemeMatcher {

    final TelAdAction action;

    /**
     * Creates a matcher belonging to the given tel action.
     * @param action - the owning action
     */
    TelSchemeMatcher(TelAdAction action) {
        this.action = action;
    }

    /**
     * See SchemeMatcher.matches.
     */
    @Override
    public boolean matches(String url) {
        // The scheme comparison is case-sensitive, so "TEL:" does not match; a URL with no scheme
        // gives null and fails.
        return "tel".equals(Uri.parse(url).getScheme());
    }

}
