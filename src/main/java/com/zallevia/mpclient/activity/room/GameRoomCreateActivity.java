/*
 * Form for a new game room: name, player count, rated and public flags, plus a game-specific
 * settings fragment supplied by the application's game launcher. On create, it packs the choices
 * into a create package and encodes it into the result intent under "create_pkg". It also
 * remembers the name for next time and logs an analytics event. The result starts as cancelled, so
 * leaving by cancel or back returns RESULT_CANCELED.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallevia.mpclient.GameRoomCreatePkg;
import com.zallevia.mpclient.GameRoomJoinPkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.callback.RoomJoinListener;
import com.galvotix.a.socket.StringEncoder;
import com.google.android.gms.analytics.HitBuilders;

// collects the settings for a new game room and returns them as result
public class GameRoomCreateActivity extends ServerActivity implements
        View.OnClickListener, RoomJoinListener {

    private Button createButton, cancelButton;
    private EditText nameEdit;
    private CheckBox ratedCheck;
    private CheckBox publicCheck;
    private Spinner playersSpinner;
    private SharedPreferences prefs;

    private GameExtraProvider extraProvider;

    @Override
    protected void initContent(Bundle b) {
        prefs = app.getSharedPreferences("prefs_mp", 0);
        createButton = (Button) findViewById(R.id.btn_positive);
        cancelButton = (Button) findViewById(R.id.btn_negative);
        nameEdit = (EditText) findViewById(R.id.edit);
        playersSpinner = (Spinner) findViewById(R.id.spin_players);
        ratedCheck = (CheckBox) findViewById(R.id.cb_game_rated);
        publicCheck = (CheckBox) findViewById(R.id.cb_game_public);
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The last name used is stored under "room_name". Before any name has been saved, the
        // default is the local name plus "'s game".
        String defaultName = prefs.getString("room_name", server.getLocalName() + "'s game");
        nameEdit.setText(defaultName);

        // The extra fragment goes into the create container, and its getExtraPkg later supplies
        // the game's own settings for the package.
        extraProvider = ((MPApplication) getApplicationContext()).getGameLauncher().createRoomView(this);
        getSupportFragmentManager().beginTransaction()
            .add(R.id.container_game_create, extraProvider)
            .commit();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onServerDestroy() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gameroom_create;
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes with the cancelled result that initContent already set.
        if (v == cancelButton) {
            finish();
        }

        if (v == createButton) {
            // Spinner position maps to room size: 1 gives 3, 2 gives 4, and position 0 or any
            // other keeps 2.
            int size = 2;
            switch (playersSpinner.getSelectedItemPosition()) {
                case 1:
                    size = 3;
                    break;

                case 2:
                    size = 4;
            }
            GameRoomCreatePkg pkg = new GameRoomCreatePkg();
            pkg.mName = nameEdit.getText().toString();
            pkg.mSize = size;
            pkg.mRated = ratedCheck.isChecked();
            pkg.mExtraPkg = extraProvider.getExtraPkg();
            pkg.mPublic = publicCheck.isChecked();

            // commit writes the name synchronously, before the screen closes.
            prefs.edit().putString("room_name", pkg.mName).commit();
            Intent intent = new Intent();
            intent.putExtra("ud", System.currentTimeMillis());
            intent.putExtra("create_pkg", StringEncoder.encode(pkg));

            // Sends one analytics event for each created room before returning.
            getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Lobby")
                    .setAction("Gameroom create")
                    .setLabel("-1")
                    .build());
            // The caller receives the package through the result intent; this screen does not send
            // it to the server.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * These room callbacks are required by the interface but do nothing on this form.
     */
    @Override
    public void onRoomJoin(GameRoomJoinPkg pkg) {
    }

    @Override
    public void onReady(long chatId, boolean ready) {
    }
}
