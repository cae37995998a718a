package com.velnodor.adtag.action;

import android.net.Uri;

/**
 * Matches geo scheme URLs and only those.
 */
class GeoSchemeMatcher implements SchemeMatcher {

    final GeoAdAction action;

    /**
     * Creates a matcher belonging to the given geo action.
     * @param action - the owning action
     */
    GeoSchemeMatcher(GeoAdAction action) {
        this.action = action;
    }

    /**
     * See SchemeMatcher.matches.
     */
    @Override
    public boolean matches(String url) {
        // The scheme comparison is case-sensitive, so "GEO:" does not match; a URL with no scheme
        // gives null and fails.
        return "geo".equals(Uri.parse(url).getScheme());
    }

}
