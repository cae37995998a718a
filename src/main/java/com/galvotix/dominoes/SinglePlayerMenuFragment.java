/*
 * Builds the single-player setup screen: five spinners choose game subtype, score limit, opponent
 * mode, bot strength and player count, and three buttons go back, show a notice or start play.
 * onCreateView inflates the layout, gives each spinner its item array and a
 * SpinnerSelectionListener keyed by a short name, and restores the index that listener saved
 * before; onViewCreated then syncs whether strength is enabled. Each later selection is saved and
 * resyncs strength. startGame turns the current positions into a game type, bot level, player
 * count, GameType mode and score limit, builds the players and the game, and hands off to
 * GameActSP.
 */
package com.galvotix.dominoes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.zallevia.mpclient.GameType;
import com.zallevia.ui.MenuFragment;
import com.galvotix.dominoes.gameview.GameActSP;
import com.galvotix.game.DominoGame;
import com.galvotix.game.DominoType;
import com.galvotix.game.MugginsGame;
import com.galvotix.game.NormalGame;
import com.galvotix.game.Player;
import com.galvotix.game.ai.BotLevel;
import com.galvotix.game.ai.NormalBot;

public class SinglePlayerMenuFragment extends MenuFragment {

    /**
     * All five are assigned in onCreateView; updateStrengthEnabled and startGame read them, so
     * neither may run before the view has been created.
     */
    private Spinner gameSubtypeSpinner;
    private Spinner scoreLimitSpinner;
    private Spinner opponentSpinner;
    private Spinner strengthSpinner;
    private Spinner playerCountSpinner;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned opponentSpinner and strengthSpinner, so the
        // strength spinner starts enabled or disabled to match the restored opponent choice.
        updateStrengthEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dominoes_menu_sp, container, false);

        // Set up spinners
        gameSubtypeSpinner = (Spinner) view.findViewById(R.id.spn_gsubtype);
        scoreLimitSpinner = (Spinner) view.findViewById(R.id.spn_score_limit);
        opponentSpinner = (Spinner) view.findViewById(R.id.spn_opponent);
        strengthSpinner = (Spinner) view.findViewById(R.id.spn_strength);
        playerCountSpinner = (Spinner) view.findViewById(R.id.spn_player_count);
        ArrayAdapter<CharSequence> gameSubtypeAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                R.array.spn_menu_gsubtype, R.layout.dominoes_menu_sp_spinner_text);
        gameSubtypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gameSubtypeSpinner.setAdapter(gameSubtypeAdapter);
        // The listener is attached before setSelection because the next line reads the saved index
        // back through this same listener; the cast on getOnItemSelectedListener holds only
        // because a SpinnerSelectionListener was just set.
        gameSubtypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, "sp_gsubtype"));
        gameSubtypeSpinner.setSelection(((SpinnerSelectionListener) gameSubtypeSpinner.getOnItemSelectedListener()).getSavedIndex());

        ArrayAdapter<CharSequence> scoreLimitAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                R.array.spn_menu_score_limit, R.layout.dominoes_menu_sp_spinner_text);
        scoreLimitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scoreLimitSpinner.setAdapter(scoreLimitAdapter);
        scoreLimitSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, "sp_limit"));
        scoreLimitSpinner.setSelection(((SpinnerSelectionListener) scoreLimitSpinner.getOnItemSelectedListener()).getSavedIndex());

        ArrayAdapter<CharSequence> opponentAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                R.array.spn_menu_opponent, R.layout.dominoes_menu_sp_spinner_text);
        opponentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        opponentSpinner.setAdapter(opponentAdapter);
        opponentSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, "sp_opponent"));
        opponentSpinner.setSelection(((SpinnerSelectionListener) opponentSpinner.getOnItemSelectedListener()).getSavedIndex());

        ArrayAdapter<CharSequence> strengthAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                R.array.spn_menu_bot_easy_medium_hard, R.layout.dominoes_menu_sp_spinner_text);
        strengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strengthSpinner.setAdapter(strengthAdapter);
        strengthSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, "sp_strength"));
        strengthSpinner.setSelection(((SpinnerSelectionListener) strengthSpinner.getOnItemSelectedListener()).getSavedIndex());

        ArrayAdapter<CharSequence> playerCountAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                R.array.spn_player_count, R.layout.dominoes_menu_sp_spinner_text);
        playerCountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerCountSpinner.setAdapter(playerCountAdapter);
        playerCountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, "sp_count"));
        playerCountSpinner.setSelection(((SpinnerSelectionListener) playerCountSpinner.getOnItemSelectedListener()).getSavedIndex());

        // Set up buttons
        ImageButton button = (ImageButton) view.findViewById(R.id.btn_back);
        button.setOnClickListener(new BackClickListener(this));
        button = (ImageButton) view.findViewById(R.id.btn_hc);
        button.setOnClickListener(new HelpClickListener(this));
        button = (ImageButton) view.findViewById(R.id.btn_start);
        button.setOnClickListener(new StartClickListener(this));

        return view;
    }

    /**
     * Enables the strength spinner only for opponent position 0, the choice startGame maps to
     * SP_BOT; every other position, including no selection at all, disables it. Each
     * SpinnerSelectionListener calls this on every selection, not just the opponent spinner's.
     */
    final void updateStrengthEnabled() {
        switch (opponentSpinner.getSelectedItemPosition()) {
            default:
                strengthSpinner.setEnabled(false);
                break;
            case 0:
                strengthSpinner.setEnabled(true);
                break;
        }
    }

    final void startGame() {
        // Each switch starts from a default that survives any position it does not list, so
        // unexpected positions fall back to DRAW, EASY, two players, SP_BOT and a limit of 100.
        DominoType gameType = DominoType.DRAW;
        switch (gameSubtypeSpinner.getSelectedItemPosition()) {
            case 0:
                gameType = DominoType.MUGGINS;
                break;
            case 1:
                gameType = DominoType.DRAW;
                break;
            case 2:
                gameType = DominoType.BLOCK;
                break;
        }

        BotLevel level = BotLevel.EASY;
        switch (strengthSpinner.getSelectedItemPosition()) {
            case 0:
                level = BotLevel.EASY;
                break;
            case 1:
                level = BotLevel.MEDIUM;
                break;
            case 2:
                level = BotLevel.HARD;
                break;
        }

        int playerCount = 2;
        switch (playerCountSpinner.getSelectedItemPosition()) {
            case 0:
                playerCount = 2;
                break;
            case 1:
                playerCount = 3;
                break;
            case 2:
                playerCount = 4;
                break;
        }

        GameType netMode = GameType.SP_BOT;
        switch (opponentSpinner.getSelectedItemPosition()) {
            case 0:
                netMode = GameType.SP_BOT;
                break;
            case 1:
                netMode = GameType.SP_TWO_PLAYERS;
                break;
            case 2:
                netMode = GameType.SP_PRACTICE;
                break;
        }

        int scoreLimit = 100;
        switch (scoreLimitSpinner.getSelectedItemPosition()) {
            case 0:
                scoreLimit = 50;
                break;
            case 1:
                scoreLimit = 100;
                break;
            case 2:
                scoreLimit = 200;
                break;
            case 3:
                scoreLimit = 400;
                break;
        }

        // Create players
        Player[] players = new Player[playerCount];
        // Slot 0 is always Player 1, and netMode can only hold one of the three values handled
        // below, so every later slot gets a Player. With SP_BOT and three players, slots 1 and 2
        // become Bot 1 and Bot 2, each driven by its own NormalBot; in the other two modes they
        // become Player 2 and Player 3 with no strategy set.
        players[0] = new Player(0, "Player 1");
        switch (netMode) {
            case SP_BOT:
                for (int i = 1; i < players.length; i++) {
                    players[i] = new Player(i, "Bot " + i);
                    // Assign bots
                    NormalBot bot = new NormalBot(players[i]);
                    players[i].setStrategy(bot);
                }
                break;
            case SP_TWO_PLAYERS:
            case SP_PRACTICE:
                for (int i = 1; i < players.length; i++) {
                    players[i] = new Player(i, "Player " + (i + 1));
                }
                break;
        }
        DominoGame game;
        // MUGGINS builds a MugginsGame, which takes no DominoType; DRAW and BLOCK share NormalGame
        // and pass the type explicitly. players[0] is also passed as its own argument alongside
        // the full array.
        switch (gameType) {
            case MUGGINS:
                game = new MugginsGame(netMode, players, players[0], scoreLimit);
                break;
            default:
                game = new NormalGame(netMode, gameType, players, players[0], scoreLimit);
                break;
        }
        // The bot level is applied whatever the opponent mode, even when the strength spinner is
        // disabled and no bots exist.
        game.setBotLevel(level.toInt());
        // The tag joins SP- with the string form of gameType. The game is then stored on the
        // application context, which must be a DominoContext or the cast fails, before
        // GameActSP.start is called.
        game.setTag("SP-" + gameType);
        ((DominoContext) this.getActivity().getApplicationContext()).setGame(game);

        // Start game
        GameActSP.start(this.getActivity());
    }

}
