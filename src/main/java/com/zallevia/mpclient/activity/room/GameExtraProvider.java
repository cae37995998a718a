/*
 * Base fragment for game-specific room settings. It fixes both lifecycle hooks as empty, so
 * subclasses only supply the extra package.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.GameExtraPkg;
import com.zallevia.mpclient.activity.ServerFragment;

public abstract class GameExtraProvider extends ServerFragment {

    @Override
    protected final void onServerDestroy() {

    }

    @Override
    protected final void onActivityReady() {

    }

    public abstract GameExtraPkg getExtraPkg();
}
