/*
 * Posted by AvatarAct for each image update; reloads the shown avatar only when the update's
 * player id matches the displayed player.
 */
package com.zallevia.mpclient.activity.profile;

class AvatarRefreshTask implements Runnable
{
    final AvatarAct avatarAct;
    final long playerId;

    AvatarRefreshTask (AvatarAct parent, long id)
    {
        this.avatarAct = parent;
        this.playerId = id;
    }

    @Override
    public void run()
    {
        if (playerId == avatarAct.playerId)
        {
            avatarAct.loadAvatar();
        }
    }
}
