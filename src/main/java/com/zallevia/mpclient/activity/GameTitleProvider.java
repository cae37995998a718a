/*
 * A single hook that builds a display title from a Context and a GameExtraPkg.
 */
package com.zallevia.mpclient.activity;

import android.content.Context;

import com.zallevia.mpclient.GameExtraPkg;

public abstract class GameTitleProvider {
	public abstract String getTitle(Context context, GameExtraPkg extraPkg);
}
