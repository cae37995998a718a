/*
 * Subclasses must supply a GameExtraPkg, while the inherited server ready and destroy hooks are
 * fixed as empty and cannot be overridden.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.GameExtraPkg;
import com.zallevia.mpclient.activity.ServerFragment;

public abstract class GameRoomCreateFragment extends ServerFragment {
    public abstract GameExtraPkg getExtraPkg();

    @Override
    final protected void onServerDestroy() {}

    @Override
    final protected void onServerReady() {}

}
