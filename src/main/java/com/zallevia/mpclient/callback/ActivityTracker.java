/*
 * Keeps a stack of registered activities, each paired with its handler, and uses the newest one to
 * launch games. addActivity pushes a pair, removeActivity drops it and cancels tracked dialogs it
 * owns, and startGame reads the top entry, vibrates if a stored preference says so, then hands the
 * game to the application's launcher.
 */
package com.zallevia.mpclient.callback;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;

import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.GameType;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.log.MpLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * It manages all the lifecycle of activity and dialogs.
 *
 */
public class ActivityTracker {

    /**
     * Parallel lists: the same index pairs an activity with its handler, with the newest pair at
     * index 0.
     */
    private CopyOnWriteArrayList activities;
    private CopyOnWriteArrayList handlers;
    private CopyOnWriteArrayList dialogs;

    public ActivityTracker(){
        activities = new CopyOnWriteArrayList();
        handlers = new CopyOnWriteArrayList();
        dialogs = new CopyOnWriteArrayList();
    }


    /**
     * Inserting at index 0 in both lists keeps each pair aligned and makes this activity the one
     * getTopActivity returns.
     */
    synchronized public void addActivity(Activity activity,Handler handler){
        synchronized (activities) {
            //push to the stack
            activities.add(0, activity);
            handlers.add(0, handler);
        }
    }


    synchronized public void removeActivity(Activity activity){

        // Lookup uses equals, so an unregistered activity, or a second removal, leaves every list
        // unchanged.
        int idx = activities.indexOf(activity);
        if( idx >= 0 ){
            activities.remove(idx);
            handlers.remove(idx);

            for(Object dialog : dialogs){
                Dialog dialogObj = (Dialog)dialog;
                if( dialogObj.getOwnerActivity() == activity ){
                    dialogObj.cancel();
                }
            }
        }
    }

    /**
     * Returns null and logs an error on an empty stack, so callers must check for null.
     */
    synchronized private Activity getTopActivity(){
        Activity activity = null;


        if( activities.isEmpty() == false ){
           activity = (Activity) activities.get(0);
        }
        else{
            MpLog.logError("ActivityHandler: no active activity found");
        }

        return activity;
    }

    synchronized public void startGame(ServerConnection serverConnection, GameStartPkg2 gameStartInfo) {

        Activity activity = getTopActivity();
        if( activity != null){
            MPApplication app = (MPApplication)activity.getApplicationContext();

            Vibrator vibrator = (Vibrator)activity.getSystemService(Application.VIBRATOR_SERVICE);
            SharedPreferences preferences = app.getSharedPreferences("prefs_mp",Application.MODE_PRIVATE);
            // Vibration stays off unless this stored flag has been set to true.
            boolean vibrate = preferences.getBoolean("mp_vibrate_chal",false);

            if( vibrate == true ){
                vibrator.vibrate(300); // Vibrate for 300 ms
            }



            // MP type starts a game with -1 as the last argument and SPECTATE resumes one with 0;
            // any other type does nothing beyond the vibration.
            if ((gameStartInfo.mGameInfo.mGameType == GameType.MP.toInt())){//multi-player
                app.getGameLauncher().startGame(activity,app,serverConnection,gameStartInfo,-1);
            }
            else if(gameStartInfo.mGameInfo.mGameType == GameType.SPECTATE.toInt()){
                app.getGameLauncher().resumeGame(activity,app,serverConnection,gameStartInfo,0);
            }
        }


    }


}
