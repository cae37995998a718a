/*
 * Shows a player's recent games as a list and a chart of values over the past week. The instance
 * is retained, and its list model is created once, on the first attach. Once the activity is ready
 * and the id is known, it requests the graph and the latest games and wires a GameProfileAdapter
 * to the list. Graph points arrive one by one in onGraphValue, and onGraphComplete schedules a
 * GamesViewInvalidator 300 ms later. Tapping a row spectates that game if replays are enabled.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zallevia.chart.ChartView;
import com.zallevia.general.TimeFormat;
import com.zallevia.mpclient.GameInfoPkg2;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.lobby.GameProfileAdapter;
import com.zallevia.mpclient.callback.PlayerEventListener2;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.LinearList;
import com.zallevia.mpclient.list.ReaderListAdapter;
import com.zallevia.mpclient.log.MpLog;

public class ProfileGamesFragment extends ServerFragment implements OnItemClickListener, PlayerEventListener2
{
    ChartView chartView;

    private ListReader          gameListModel;
    private LinearList          gameList;
    private ReaderListAdapter gameListAdapter;
    private ProgressDialog      loadingDialog;

    private long  playerId = -1;

    // one week back from the start of today
    private long rangeStart = TimeFormat.startOfDay(System.currentTimeMillis()) - 604800000L;
    private long rangeEnd   = System.currentTimeMillis();

    public ProfileGamesFragment()
    {
    }

    /**
     * With the no-argument constructor, playerId stays -1 until setPlayerId is called, and
     * onActivityReady then sends nothing.
     */
    public ProfileGamesFragment(long playerId)
    {
        this.playerId = playerId;
    }

    @Override
    protected void bindViews(View view)
    {
        // Graph results come back through this listener, which is removed in onServerDestroy.
        server.addGraphListener(this);
        loadingDialog = new ProgressDialog(activity);
        gameList = (LinearList) view.findViewById(R.id.list);
        chartView = (ChartView)view.findViewById(R.id.chart_profile);
        final int chartMainColor = app.getResources().getColor(R.color.profile_chart_main);
        final int chartMainTxtColor = app.getResources().getColor(R.color.profile_chart_text);
        chartView.getChartRenderer().setTextColor(chartMainTxtColor);
        chartView.getChartRenderer().setStrokeColor(chartMainColor);
        chartView.getChartRenderer().setUnitPrefix("Total: ");
    }

    @Override
    protected void onAttachActivity(Activity activity)
    {
        super.onAttachActivity(activity);
        // Because the instance survives reattachment, the null check keeps the existing model
        // rather than building a second one.
        setRetainInstance(true);
        if (gameListModel == null)
            gameListModel = new ListReader(server, -8L);
    }

    @Override
    protected void onActivityReady()
    {
        if (playerId >= 0)
        {
            String show = "ggrph";
            // Asks the server for the graph data over the range; the points come back through
            // onGraphValue.
            server.send(new String[]{"p", show, ""+playerId, ""+rangeStart, ""+rangeEnd});
            // A fresh adapter over the same model is built on each onActivityReady.
            gameListAdapter = new GameProfileAdapter(activity, playerId, handler, gameListModel);
            gameListAdapter.setEmptyLayout(R.layout.listrow_empty_games_profile);
            gameListAdapter.clearAndPublish();
            gameListAdapter.attach();
            gameList.setAdapter(gameListAdapter);

            server.requestLatestGames(playerId);
        }
    }

    @Override
    protected void onServerDetach()
    {
        super.onServerDetach();
        // The adapter is null when onActivityReady never ran with a valid id.
        if (gameListAdapter != null)
            gameListAdapter.publishPending();
    }

    @Override
    protected void onServerDestroy()
    {
        server.removeGraphListener(this);
        gameListModel.destroy();
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id)
    {
        // Rows do nothing while replays are disabled in the configuration.
        if(!app.getConfig().mReplay)
        {
            MpLog.logInfo("ProfileGames: replays not enabled, cancel");
            return;
        }


        GameInfoPkg2 game = (GameInfoPkg2)gameListAdapter.getEntry(position);
        // Entries that are missing or have a negative game id are ignored.
        if(game == null || game.mGameId < 0)
            return;

        MpLog.logInfo("ProfileGames: spectate game "+game.mGameId);
        server.spectateGame(game.mGameId);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_profile_games;
    }

    public void setPlayerId(long id)
    {
        this.playerId = id;
    }

    @Override
    public void onGraphValue(long time, long value)
    {
        // The x value is milliseconds since rangeStart, so the first day of the range sits near 0;
        // the label is the formatted date of time.
        chartView.getChartValueHolder().add(time - rangeStart, value, TimeFormat.formatDate(time));
    }

    @Override
    public void onGraphComplete()
    {
        // The chart is refreshed by a task run 300 ms after the last point, not by each point as
        // it arrives.
        handler.postDelayed(new GamesViewInvalidator(this), 300);
    }
}
